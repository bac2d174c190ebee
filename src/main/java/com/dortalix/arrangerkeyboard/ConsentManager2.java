/*
 * Wraps the AppConsent SDK behind a lazily created shared instance, and offers static accessors
 * for flags and counters kept in the default shared preferences. initConsent either initializes
 * the SDK, whose ready callback stores the instance and registers a ConsentListener, or reuses an
 * instance that is already initialized; both paths end in applyConsent. When no notice is shown,
 * the allowed extra vendors go straight to the VendorCallback and an update check runs. When the
 * notice is shown, the listener delivers the vendors once consent is given.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.fenmelio.appconsentv3.AppConsent;
import com.fenmelio.appconsentv3.ui.AppConsentSDK;
import com.fenmelio.appconsentv3.ui.model.ACConfiguration;
import com.fenmelio.appconsentv3.ui.model.ACConsentStatus;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class ConsentManager2 {
    /**
     * Null until initConsent obtains an SDK instance; tryDisplayNotice, showNotice and
     * requestUpdateCheck dereference it, so they must not run before that.
     */
    AppConsent appConsent = null;
    static ConsentManager2 instance;
    static public String termsUrl = "https://www.appmaker.example/terms";

    /**
     * Every static preference accessor below reads or writes this one default preferences file.
     */
    @NonNull
    public static SharedPreferences getPrefs(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The setters use apply, so the write reaches disk asynchronously, while later reads in the
     * same process already see the new value.
     */
    public static void setArrangerToken(@NonNull Context context, int value) {
        getPrefs(context).edit().putInt("ARRANGER_TOKEN", value).apply();
    }

    public static void setArrangerClick(@NonNull Context context, int value) {
        getPrefs(context).edit().putInt("ARRANGER_CLICK", value).apply();
    }

    public static void setDeviceAtlasOk(@NonNull Context context, boolean isOk) {
        getPrefs(context).edit().putBoolean("PREF_DEVICEATLAS_OK", isOk).apply();
    }

    public static void setForegroundDecided(@NonNull Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("FOREGROUND_DECIDED", enabled).apply();
    }

    public static void setBackgroundDecided(@NonNull Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("BACKGROUND_DECIDED", enabled).apply();
    }

    public static void setTermsInited(@NonNull Context context, boolean isInited) {
        getPrefs(context).edit().putBoolean("TERMS_OF_SERVICE_INITED", isInited).apply();
    }

    /**
     * The getters fall back to 0 or false when a key was never written.
     */
    public static int getArrangerToken(@NonNull Context context) {
        return getPrefs(context).getInt("ARRANGER_TOKEN", 0);
    }

    public static int getArrangerClick(@NonNull Context context) {
        return getPrefs(context).getInt("ARRANGER_CLICK", 0);
    }


    public static boolean isBackgroundDecided(@NonNull Context context) {
        return getPrefs(context).getBoolean("BACKGROUND_DECIDED", false);
    }

    public static boolean isForegroundDecided(@NonNull Context context) {
        return getPrefs(context).getBoolean("FOREGROUND_DECIDED", false);
    }

    public static boolean isBackgroundLocationGranted(@NonNull Context context) {
        return getPrefs(context).getBoolean("BACKGROUND_LOCATION_GRANTED", false);
    }

    public static boolean isLocationNotificationEnabled(@NonNull Context context) {
        return getPrefs(context).getBoolean("LOCATION_NOTIFICATION_ENABLED", false);
    }



    public static boolean isDeviceAtlasOk(@NonNull Context context) {
        return getPrefs(context).getBoolean("PREF_DEVICEATLAS_OK", false);
    }

    public static boolean isDataEnabled(@NonNull Context context) {
        return getPrefs(context).getBoolean("DATA_ENABLED", false);
    }


    public ConsentManager2() {
    }

    /**
     * Called with the result of checkForUpdate; a true result clears the stored consent and tries
     * to show the notice again. Unit is returned to satisfy the Kotlin function type.
     */
    private Unit onUpdateResult(Boolean result) {
        if (result) {
            appConsent.clearConsent();
            tryDisplayNotice();
        }
        return Unit.INSTANCE;
    }

    private static Unit onUpdateError(Throwable throwable) {
       return Unit.INSTANCE;
    }

    /**
     * The instance must be stored before the listener is attached and applyConsent runs, because
     * both go through appConsent.
     */
    private Unit onConsentReady(AppConsent ac) {
        appConsent = ac;
        appConsent.setOnPresentNoticeListener(new ConsentListener(this));
        applyConsent();
        return Unit.INSTANCE;
    }

    public static ConsentManager2 getInstance() {
        if (instance == null) {
            instance = new ConsentManager2();
        }
        return instance;
    }

    /**
     * Called from ConsentListener when presenting the notice fails; a null appConsent is skipped.
     */
    final void clearListener() {
        if (appConsent != null) {
            appConsent.setOnPresentNoticeListener(null);
        }
    }

    private Boolean tryDisplayNotice() {
        return appConsent.tryToDisplayNotice(false);
    }

    private Map<String, Boolean> cachedVendors = new HashMap<>();


    /**
     * Initializes the SDK if needed; otherwise reuses its instance and applies the consent.
     */
    void initConsent() {
        // On this path no ConsentListener is registered here; only the onConsentReady path
        // attaches one.
        if (AppConsentSDK.isSdkInitialized()) {
            if (appConsent == null) {
                appConsent = AppConsentSDK.getInstance();
            }
            applyConsent();
        } else {
            initSdk();
        }
    }

    /**
     * Initializes the AppConsent SDK with GDPR forced and without full screen mode.
     */
    private void initSdk() {
        AppConsentSDK.initialize("YOUR_APPCONSENT_APP_KEY", new ACConfiguration.Builder()
                .setForceApplyGDPR(true)
                .setFullScreenMode(false)
                .build(), this::onConsentReady);
    }

    /**
     * A false result from the unforced display leads to immediate vendor delivery and an update
     * check; when the notice is shown, delivery is left to ConsentListener.
     */
    private void applyConsent() {
        if (!tryDisplayNotice()) {
            Map<String, Boolean> map = appConsent.getAllExtraVendors(ACConsentStatus.ALLOWED);
            if (vendorCallback != null) {
                vendorCallback.onVendorsReady(map);
            }
            requestUpdateCheck();
        }
    }

    private void requestUpdateCheck() {
        appConsent.checkForUpdate(this::onUpdateResult, ConsentManager2::onUpdateError);
    }

    public interface VendorCallback {
        void onVendorsReady(Map<String, Boolean> map);
    }


    VendorCallback vendorCallback;

    /**
     * Only one callback is kept: a later call replaces it, and null stops delivery.
     */
    public void setVendorCallback(VendorCallback cb) {
        this.vendorCallback = cb;
    }

    /**
     * Differs from tryDisplayNotice only in passing true instead of false.
     */
    public Boolean showNotice() {
        return appConsent.tryToDisplayNotice(true);
    }

    /**
     * Without both an initialized SDK and a stored instance, cachedVendors is returned instead.
     */
    public Map<String, Boolean> getVendors() {
        if (AppConsentSDK.isSdkInitialized() && appConsent != null) {
            return appConsent.getAllExtraVendors(ACConsentStatus.ALLOWED);
        }
        return cachedVendors;
    }
}
