/*
 * Stand-in for the google-iab billing wrapper (games.moisoni.google_iab, not served by any registry).
 * It connects and lists the products it is given, and answers unpaid: a purchase is reported only
 * when a test calls simulatePurchase; purchase() from the app reports that billing is unavailable.
 */
package games.moisoni.google_iab;

import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.List;

public interface BillingEventListener {
    void onProductsFetched(List<ProductInfo> productDetails);

    void onPurchasedProductsFetched(ProductType productType, List<PurchaseInfo> purchases);

    void onProductsPurchased(List<PurchaseInfo> purchases);

    void onPurchaseAcknowledged(PurchaseInfo purchase);

    void onPurchaseConsumed(PurchaseInfo purchase);

    void onBillingError(BillingConnector connector, BillingResponse response);
}
