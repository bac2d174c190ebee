/*
 * Adapts an AdColony interstitial to the unified interstitial contract. load casts the generic
 * params and callback to their interstitial types and asks AdColony to fill the zone. The nested
 * listener stores the filled ad on its owner and passes AdColony's lifecycle events to the
 * callback. show plays the stored ad only while it exists and has not expired, and onDestroy
 * detaches and releases it. The interstitial field is the state shared by the listener and the
 * owning adapter.
 */
package com.appodeal.ads.adapters.adcolony.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodeal.ads.adapters.adcolony.AdcolonyNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;

public final class AdColonyInterstitialAd extends UnifiedInterstitial {
    
    
    /**
     * Null until onRequestFilled stores AdColony's ad, and set back to null by onDestroy; show
     * reports a failure while it is null.
     */
    public AdColonyInterstitial interstitial;

    @Override
    public final void load(@NonNull ContextProvider contextProvider, @NonNull UnifiedAdParams params, @NonNull Object adTypeParams, @NonNull UnifiedAdCallback callback) {
        // Each cast throws ClassCastException if the caller passes params, adTypeParams or
        // callback of another type.
        UnifiedInterstitialParams interstitialParams = (UnifiedInterstitialParams)params;
        AdcolonyNetwork.RequestParams requestParams = (AdcolonyNetwork.RequestParams)adTypeParams;
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback)callback;

        AdColonyListener adColonyListener = new AdColonyListener(interstitialCallback, this);
        AdColony.requestInterstitial(requestParams.zoneId, adColonyListener, requestParams.adOptions);
    }

    @Override
    public final void onDestroy() {
        if (interstitial != null) {
            // The listener is cleared before destroy, so the callback is detached from the ad
            // before it is released.
            interstitial.setListener(null);
            interstitial.destroy();
            interstitial = null;
        }

    }

    @Override
    public final void show(@NonNull Activity activity, @NonNull UnifiedFullscreenAdCallback callback) {
        UnifiedInterstitialCallback interstitialCallback = (UnifiedInterstitialCallback)callback;

        // An ad that was never filled, or one that has expired, gets onAdShowFailed instead of a
        // call to show.
        if (interstitial != null && !interstitial.isExpired()) {
            interstitial.show();
        } else {
            interstitialCallback.onAdShowFailed();
        }

    }

    public static final class AdColonyListener extends AdColonyInterstitialListener {
        public final UnifiedInterstitialCallback callback;
        public final AdColonyInterstitialAd owner;

        public AdColonyListener(UnifiedInterstitialCallback callback, AdColonyInterstitialAd owner) {

            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public final void onRequestFilled(AdColonyInterstitial ad) {
            // The ad is stored before onAdLoaded fires, so a show triggered from inside that
            // callback already finds it.
            this.owner.interstitial = ad;
            this.callback.onAdLoaded();
        }

        @Override
        public final void onRequestNotFilled(AdColonyZone zone) {
            // The zone may be null, and the diagnostic text is printed only when it is present;
            // NoFill is reported in both cases.
            if (zone != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("request not filled for zoneId: ");
                sb.append(zone.getZoneID());
                sb.append(", isValid zone: ");
                sb.append(zone.isValid());
                this.callback.printError(sb.toString(), null);
            }

            this.callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public final void onExpiring(AdColonyInterstitial ad) {
            this.callback.onAdExpired();
        }

        @Override
        public final void onOpened(AdColonyInterstitial ad) {
            this.callback.onAdShown();
        }

        @Override
        public final void onClicked(AdColonyInterstitial ad) {
            this.callback.onAdClicked();
        }

        @Override
        public final void onClosed(AdColonyInterstitial ad) {
            this.callback.onAdClosed();
        }

    }
}
