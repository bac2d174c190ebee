/*
 * Loads a medium-rectangle ad as a com.facebook.ads AdView of fixed RECTANGLE_HEIGHT_250 size and
 * reports it through UnifiedMrecCallback. load creates the view and registers an MrecAdListener;
 * that inner listener hands the outer adView field to onAdLoaded, so the field must still be set
 * when the load completes. onDestroy destroys the view and clears the field.
 */
package com.appodeal.ads.adapters.meta.mrec;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaMrec extends UnifiedMrec<MetaNetwork.RequestParams> {

    public AdView adView;

    @Override
    public void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedMrecParams params,
            @NonNull MetaNetwork.RequestParams requestParams,
            @NonNull UnifiedMrecCallback callback
    ) {
        // Unlike the banner, no size is chosen from the params: every request uses
        // RECTANGLE_HEIGHT_250.
        adView = new AdView(
                contextProvider.getApplicationContext(),
                requestParams.metaKey,
                AdSize.RECTANGLE_HEIGHT_250
        );
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new MrecAdListener(callback))
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public final class MrecAdListener implements AdListener {
        public final UnifiedMrecCallback callback;

        public MrecAdListener(
                @NonNull UnifiedMrecCallback callback
        ) {
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only the view is passed on, with no layout width or height, unlike the banner path.
            callback.onAdLoaded(adView);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
            callback.onAdClicked();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Destroys the failed ad, logs message and code only when an error object exists, and
            // reports onAdLoadFailed even when adError is null.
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
