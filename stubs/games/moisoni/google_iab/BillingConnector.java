/*
 * Stand-in for the google-iab billing wrapper (games.moisoni.google_iab, not served by any registry).
 * It connects and lists the products it is given, and answers unpaid: a purchase is reported only
 * when a test calls simulatePurchase; purchase() from the app reports that billing is unavailable.
 */
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.enums.PurchasedResult;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingConnector {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> purchased = new HashSet<>();
    private List<String> nonConsumableIds = new ArrayList<>();
    private BillingEventListener listener;
    private boolean ready;
    private boolean fetched;

    /**
     * Context and key are ignored in this stub; the library uses the key to check purchase
     * signatures.
     */
    public BillingConnector(Context context, String base64Key) {
    }

    public BillingConnector setNonConsumableIds(List<String> ids) {
        nonConsumableIds = new ArrayList<>(ids);
        return this;
    }

    public BillingConnector autoAcknowledge() {
        // Does nothing in this stub; the library turns on automatic acknowledgement of purchases
        // here.
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    /**
     * Connects; the products and the (empty) list of owned ones are reported once connected
     */
    public BillingConnector connect() {
        ready = true;
        handler.post(() -> {
            fetched = true;
            if (listener == null) return;
            List<ProductInfo> products = new ArrayList<>();
            for (String id : nonConsumableIds) products.add(new ProductInfo(id, ""));
            listener.onProductsFetched(products);
            listener.onPurchasedProductsFetched(ProductType.INAPP, Collections.emptyList());
        });
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public PurchasedResult isPurchased(ProductInfo product) {
        if (!fetched) return PurchasedResult.PURCHASED_PRODUCTS_NOT_FETCHED_YET;
        return purchased.contains(product.getProduct()) ? PurchasedResult.YES : PurchasedResult.NO;
    }

    public void purchase(Activity activity, String productId) {
        if (listener != null) {
            listener.onBillingError(this, new BillingResponse(ready ? ErrorType.BILLING_UNAVAILABLE : ErrorType.CLIENT_NOT_READY));
        }
    }

    public void acknowledgePurchase(PurchaseInfo purchase) {
        if (listener != null) listener.onPurchaseAcknowledged(purchase);
    }

    /**
     * For tests only: reports a purchase of the product as the store would
     */
    public void simulatePurchase(String productId) {
        purchased.add(productId);
        if (listener != null) {
            listener.onProductsPurchased(Collections.singletonList(new PurchaseInfo(productId, "test-token")));
        }
    }
}
