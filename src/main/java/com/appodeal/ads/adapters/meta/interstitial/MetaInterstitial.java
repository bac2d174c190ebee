/*
 * Loads a full-screen interstitial with the com.facebook.ads InterstitialAd and relays its events
 * to UnifiedInterstitialCallback. load must run before show: it stores the ad in interstitialAd
 * and registers an InterstitialListener, while show only displays that stored ad. The listener is
 * static and holds just the callback, translating SDK events, such as the impression log becoming
 * onAdShown. onDestroy destroys and clears the stored ad.
 */
package com.appodeal.ads.adapters.meta.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class MetaInterstitial extends UnifiedInterstitial<MetaNetwork.RequestParams> {

    public InterstitialAd interstitialAd;

    @Override
    public void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedInterstitialParams params,
            @NonNull MetaNetwork.RequestParams requestParams,
            @NonNull UnifiedInterstitialCallback callback
    ) {
        interstitialAd = new InterstitialAd(contextProvider.getApplicationContext(), requestParams.metaKey);
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialListener(callback))
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void show(
            @NonNull Activity activity,
            @NonNull UnifiedInterstitialCallback callback
    ) {
        // Reading the field once keeps all three checks and the show call on the same object.
        // Showing needs an ad that is loaded and not invalidated; a null, still-loading or
        // invalidated ad reports onAdShowFailed instead.
        InterstitialAd ad = interstitialAd;
        if (ad != null && ad.isAdLoaded() && !ad.isAdInvalidated()) {
            ad.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    public static final class InterstitialListener implements InterstitialAdListener {
        public final UnifiedInterstitialCallback callback;

        public InterstitialListener(
                @NonNull UnifiedInterstitialCallback callback
        ) {
            this.callback = callback;
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The impression log, not onInterstitialDisplayed, drives onAdShown, so the shown
            // event fires when the SDK logs the impression.
            callback.onAdShown();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            callback.onAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            callback.onAdClicked();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The dismissed ad is destroyed before onAdClosed is reported; the listener is static,
            // so it cannot clear the outer interstitialAd field, which keeps its reference until
            // onDestroy or the next load.
            if (ad != null) {
                ad.destroy();
            }
            callback.onAdClosed();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Destroys the failed ad, logs message and code only when an error object exists, and
            // always reports onAdLoadFailed with the mapped error.
            if (ad != null) {
                ad.destroy();
            }
            if (adError != null) {
                callback.printError(adError.getErrorMessage(), adError.getErrorCode());
            }
            callback.onAdLoadFailed(MetaNetwork.mapError(adError));
        }
    }
}
