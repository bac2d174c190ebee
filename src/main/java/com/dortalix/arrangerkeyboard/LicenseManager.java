/*
 * Tracks whether the pro in-app product has been bought, keeping one boolean in the default
 * SharedPreferences and a cached copy in a field. The constructor registers itself as the
 * singleton, loads the stored flag, and connects a BillingConnector for a single non-consumable
 * product id, with this object as its event listener. The billing callbacks match that id without
 * regard to case and funnel into setBilled. setBilled saves the flag and, 500 ms later on the main
 * activity's handler, pushes it to the dashboard. ActivityMain.getInstance() must already be set
 * before construction, because the activity and the handler both come from it.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.enums.PurchasedResult;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LicenseManager implements BillingEventListener {
    /**
     * Set by the constructor itself, so building a LicenseManager directly also replaces the
     * instance that getInstance hands out.
     */
    public static LicenseManager instance;
    private final BillingConnector connector;
    /**
     * Read from a string resource and passed to the BillingConnector.
     */
    private static String licenseKey;
    /**
     * Cached copy of the stored flag; isBilled re-reads the preference rather than trusting this
     * field.
     */
    boolean billed;
    final String prefKey = "DortalixBilled";
    Activity activity;
    Context context;
    Handler handler;
    SharedPreferences prefs;
    List<String> nonConsumableIds;

    public LicenseManager(Context _context) {
        // Assigned first so the singleton exists before the connector starts delivering callbacks.
        instance = this;
        context = _context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        activity = ActivityMain.getInstance();
        licenseKey = context.getString(R.string.license_key);
        // Seeds the flag from storage, so the last known state applies until the billing service
        // answers.
        billed = loadBilledState();

        nonConsumableIds = new ArrayList<>();
        nonConsumableIds.add("com.dortalix.arrangerkeyboard.iap.pro");

        // Only this one id is registered as non-consumable; fetch and purchase results come back
        // through the listener methods below.
        connector = new BillingConnector(context, licenseKey)
                .setNonConsumableIds(nonConsumableIds)
                .connect();
        connector.autoAcknowledge();
        connector.setBillingEventListener(this);
        if (connector.isReady()) {
            Log.v("BillingConnector", "Ready");
        }
        // setBilled posts its dashboard updates through this handler.
        this.handler = ActivityMain.getInstance().getMainHandler();
    }

    /**
     * Only the first call creates the instance; later calls ignore their context argument.
     */
    public static LicenseManager getInstance(Context _context) {
        if (instance == null) {  //if there is no instance available... create new one
            instance = new LicenseManager(_context);
        }

        return instance;
    }

    /**
     * Reads the preference each time, so the result reflects the latest setBilled write even if
     * the field was changed elsewhere.
     */
    public boolean isBilled() {
        billed = prefs.getBoolean(prefKey, false);
        return billed; }

    protected boolean loadBilledState() {
        // load from shared preferences
        billed = prefs.getBoolean(prefKey, false);
        return billed;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Starts the store purchase flow from the main activity; the outcome arrives in
     * onProductsPurchased or onBillingError.
     */
    public void purchase() {
        connector.purchase(ActivityMain.getInstance(), "com.dortalix.arrangerkeyboard.iap.pro");
    }

    /**
     * Both branches write the flag with apply(), which updates the in-memory preferences at once
     * and writes to disk in the background. Each branch then sets the field and schedules the
     * dashboard update. oldState is read but never compared.
     */
    public void setBilled(boolean state) {
        boolean oldState = prefs.getBoolean(prefKey, false);
        if (state) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(prefKey, true);  //billed
            editor.apply();
            billed = true;
            // Runs 500 ms later on the handler's thread and looks up ActivityMain at that moment,
            // not when setBilled was called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityMain.getInstance().setDashboardFlag(true);
                }
            },500);
        } else
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(prefKey, false);  //not billed
            editor.apply();
            billed = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityMain.getInstance().setDashboardFlag(false);
                }
            },500);
        }

    }

    @Override
    public void onBillingError(@NonNull @NotNull BillingConnector connector, @NonNull @NotNull BillingResponse response) {

        // No error type changes the billed flag; the two listed cases and all others just leave
        // the switch.
        switch (response.getErrorType()) {
            case CLIENT_NOT_READY:
            case CLIENT_DISCONNECTED:
                break;
        }
    }

    @Override
    public void onProductsFetched(@NonNull @NotNull List<ProductInfo> productDetails) {

        for (ProductInfo product : productDetails) {
            String sku = product.getProduct();
            String price = product.getOneTimePurchaseOfferFormattedPrice();
            if (sku.equalsIgnoreCase("com.dortalix.arrangerkeyboard.iap.pro")) {
                PurchasedResult isPurchased = connector.isPurchased(product);
                Log.d("BillingConnector", "PurchaseResult: " + isPurchased.toString());
                // YES sets the flag; NO or PURCHASED_PRODUCTS_NOT_FETCHED_YET clears it; any other
                // result leaves it unchanged.
                if (isPurchased == PurchasedResult.YES)
                    setBilled(true);
                else if (isPurchased == PurchasedResult.NO || isPurchased == PurchasedResult.PURCHASED_PRODUCTS_NOT_FETCHED_YET) {
                    Log.d("BillingConnector", "Product not purchased: " + sku);
                    setBilled(false);
                }
                Log.d("BillingConnector", "Product price: " + price);
            }
        }
    }

    @Override
    public void onProductsPurchased(@NonNull @NotNull List<PurchaseInfo> purchases) {
        for (PurchaseInfo purchase : purchases) {
            String sku = purchase.getProduct();
            String purchaseToken = purchase.getPurchaseToken();
            if (sku.equalsIgnoreCase("com.dortalix.arrangerkeyboard.iap.pro")) {
                Log.d("BillingConnector", "Product purchased: " + sku);
                Log.d("BillingConnector", "Purchase token: " + purchaseToken);
                // The flag is saved before the purchase is acknowledged, and the confirmation
                // toast is shown on the stored activity.
                setBilled(true);
                connector.acknowledgePurchase(purchase);
                Toast.makeText(activity, "Thanks! Pro version is activated.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPurchaseAcknowledged(@NonNull @NotNull PurchaseInfo purchase) {

            String sku = purchase.getProduct();
            String purchaseToken = purchase.getPurchaseToken();
            // A confirmed acknowledgement sets the flag again, so either callback alone is enough
            // to unlock.
            if (sku.equalsIgnoreCase("com.dortalix.arrangerkeyboard.iap.pro")) {
                Log.d("BillingConnector", "Product purchased: " + sku);
                Log.d("BillingConnector", "Purchase token: " + purchaseToken);
                setBilled(true);
            }

    }

    @Override
    public void onPurchaseConsumed(@NonNull @NotNull PurchaseInfo purchase) {

    }

    @Override
    public void onPurchasedProductsFetched(@NonNull @NotNull ProductType productType,
                                           @NonNull @NotNull List<PurchaseInfo> purchases) {
        // Each owned pro purchase found is acknowledged and unlocks, whatever productType is
        // reported.
        for (PurchaseInfo purchase : purchases) {
            String sku = purchase.getProduct();
            if (sku.equalsIgnoreCase("com.dortalix.arrangerkeyboard.iap.pro")) {
                Log.d("BillingConnector", "Purchased product fetched: " + sku);
                connector.acknowledgePurchase(purchase);
                setBilled(true);
            }
        }
    }
}
