/*
 * Loads a banner through the com.facebook.ads AdView and reports its lifecycle to
 * UnifiedBannerCallback. load picks the size, builds the view and starts loading with a
 * BannerAdListener. The listener is an inner class and reads the adView and adSize fields of its
 * outer instance when the load succeeds, so those fields must still hold what load set until a
 * callback arrives. onDestroy destroys the view and clears both fields.
 */
package com.appodeal.ads.adapters.meta.banner;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class MetaBanner extends UnifiedBanner<MetaNetwork.RequestParams> {

    public AdSize adSize;
    public AdView adView;

    @Override
    public void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedBannerParams params,
            @NonNull MetaNetwork.RequestParams requestParams,
            @NonNull UnifiedBannerCallback callback
    ) {
        Context context = contextProvider.getApplicationContext();
        // A leaderboard request yields BANNER_HEIGHT_90 and any other request BANNER_HEIGHT_50;
        // the size is kept in a field because onAdLoaded reports its height.
        adSize = params.needLeaderBoard(context) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        adView = new AdView(context, requestParams.metaKey, adSize);
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new BannerAdListener(callback))
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adSize = null;
    }

    public final class BannerAdListener implements AdListener {
        public final UnifiedBannerCallback callback;

        public BannerAdListener(
                @NonNull UnifiedBannerCallback callback
        ) {
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Width is MATCH_PARENT so the view spans its container, and height comes from the
            // size chosen in load, 90 or 50.
            callback.onAdLoaded(adView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    adSize.getHeight());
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
            // The failed ad is destroyed, and the message and code are logged only when an error
            // object exists; onAdLoadFailed is called in every case, with a null adError passed to
            // mapError as is.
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
