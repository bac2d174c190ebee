/*
 * Loads a Bigo interstitial for a slot id and shows it on demand. load stores a new listener and
 * starts the request. When the ad loads, the listener keeps it in interstitialAd and passes it on
 * to its base class. show refuses a missing or expired ad; otherwise it attaches the same listener
 * for interaction events and shows the ad. onDestroy destroys the ad and clears both fields.
 */
package com.appodeal.ads.adapters.bigo_ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.adapters.bigo_ads.BigoAdsNetwork;
import com.appodeal.ads.adapters.bigo_ads.unified.BigoBaseInterstitialListener;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public final class BigoInterstitialAdapter extends UnifiedInterstitial<BigoAdsNetwork.RequestParams> {

    @Nullable
    public InterstitialAd interstitialAd;
    @Nullable
    public BigoInterstitialLoadListener loadListener;

    @Override
    public final void load(@NotNull ContextProvider contextProvider,
                        @NotNull UnifiedInterstitialParams params,
                        @NotNull BigoAdsNetwork.RequestParams adUnitParams,
                        @NotNull UnifiedInterstitialCallback callback) {
        // The listener is kept in a field because show attaches this same listener to the loaded
        // ad.
        loadListener = new BigoInterstitialLoadListener(callback);

        InterstitialAdRequest request = new InterstitialAdRequest
                .Builder()
                .withSlotId(adUnitParams.getSlotId())
                .build();

        new InterstitialAdLoader
                .Builder()
                .withAdLoadListener(loadListener)
                .build()
                .loadAd(request);
    }

    @Override
    public final void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
        loadListener = null;
    }

    @Override
    public final void show(Activity activity, UnifiedInterstitialCallback callback) {
        // An ad that never loaded, was destroyed or has expired fails the show through the
        // callback instead of being shown.
        if (interstitialAd == null || interstitialAd.isExpired()) {
            callback.onAdShowFailed();
            return;
        }

        // The listener is attached just before showing, so interaction events go to the callback
        // given to load, not the one passed to show.
        interstitialAd.setAdInteractionListener(loadListener);
        interstitialAd.show();
    }

    public final class BigoInterstitialLoadListener extends BigoBaseInterstitialListener {

        public BigoInterstitialLoadListener(@NotNull UnifiedInterstitialCallback callback) {
            super(callback);
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            // The field is set before control passes to the base class, so show can find the ad
            // from then on.
            interstitialAd = (InterstitialAd) ad;
            super.onAdLoaded(interstitialAd);
        }
    }
}
