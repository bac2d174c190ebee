/*
 * Receives the AdMob SDK's result for one interstitial load and reports it to the Appodeal
 * callback. A failed load is logged, and its error is mapped to a LoadingError. A loaded ad is
 * accepted only when AdmobMediation.createImpressionLevelData returns data for its response info.
 * In that case a revenue listener is attached, the ad is stored in the container and success is
 * reported. Otherwise the load is reported as NoFill, and the ad is neither stored nor given a
 * listener.
 */
package com.appodeal.ads.adapters.admobmediation.interstitial;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediation;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final UnifiedInterstitialCallback callback;
    /**
     * The adapter that creates this callback passes the container in, and the container holds the
     * ad only after a successful load.
     */
    public final UnifiedAdContainer<InterstitialAd> container;

    /**
     * Creates an instance of {@link InterstitialLoadCallback}.
     *
     * @param callback  The {@link UnifiedInterstitialCallback} instance.
     * @param container The container of loaded ad.
     */
    public InterstitialLoadCallback(UnifiedInterstitialCallback callback, UnifiedAdContainer<InterstitialAd> container) {
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The raw AdMob message and code are logged before the error is mapped.
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded(Object o) {
        // The SDK passes the loaded InterstitialAd here, so any other type would throw
        // ClassCastException.
        InterstitialAd interstitialAd = (InterstitialAd) o;
        ImpressionLevelData adRevenue = AdmobMediation.createImpressionLevelData(interstitialAd.getResponseInfo());
        if (adRevenue != null) {
            interstitialAd.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, interstitialAd.getResponseInfo()));
            // The ad is stored before onAdLoaded, so it is already in the container when the
            // callback is notified.
            this.container.setAd(interstitialAd);
            callback.onAdLoaded(adRevenue);
        } else {
            // No impression data means the custom event price limit was reached.
            LoadingError e = LoadingError.NoFill;
            // The code that is logged is the NoFill code, the same error that is reported next.
            callback.printError("Admob Mediation - custom event price limit reached", e.getCode());
            callback.onAdLoadFailed(e);
        }
    }
}
