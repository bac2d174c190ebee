/*
 * Wraps a Meta rewarded video in the unified rewarded interface. Each load creates a new
 * RewardedVideoAd on the application context and starts loading it with a listener that passes the
 * SDK's events to the unified callback. The ad is kept in a field that show and onDestroy also
 * use, so show only plays after a load has finished.
 */
package com.appodeal.ads.adapters.meta.rewarded_video;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public final class MetaRewardedVideo extends UnifiedRewarded {

    /**
     * Replaced by each load and set to null by onDestroy; while it is null, show reports a show
     * failure.
     */
    public RewardedVideoAd rewardedVideoAd;

    @Override
    public void load(@NonNull ContextProvider contextProvider,
                     @NonNull UnifiedAdParams adParams,
                     @NonNull Object requestParams,
                     @NonNull UnifiedAdCallback adCallback) {
        UnifiedRewardedParams adTypeParams = (UnifiedRewardedParams) adParams;
        MetaNetwork.RequestParams params = (MetaNetwork.RequestParams) requestParams;
        UnifiedRewardedCallback callback = (UnifiedRewardedCallback) adCallback;
        // Using the application context means loading does not need a resumed activity.
        rewardedVideoAd = new RewardedVideoAd(contextProvider.getApplicationContext(), params.metaKey);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(new RewardedAdListener(callback))
                .build());
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull UnifiedFullscreenAdCallback adCallback) {
        UnifiedAdCallback callback = (UnifiedRewardedCallback) adCallback;
        // All three checks must pass. A null field, an unfinished load or an invalidated ad each
        // go to onAdShowFailed instead of reaching the SDK.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    /**
     * Holds only the callback, so each load gets its own listener bound to that request.
     */
    public static final class RewardedAdListener implements RewardedVideoAdListener {
        @NonNull
        public final UnifiedRewardedCallback callback;

        public RewardedAdListener(@NonNull UnifiedRewardedCallback callback) {
            this.callback = callback;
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
        public void onError(Ad ad, AdError adError) {
            // The failed ad is destroyed here, but the outer field keeps its reference until the
            // next load or onDestroy.
            if (ad != null) {
                ad.destroy();
            }
            if (adError != null) {
                callback.printError(adError.getErrorMessage(), adError.getErrorCode());
            }
            // This runs even when adError is null, so a load failure is reported every time; the
            // failure reason comes from MetaNetwork.mapError.
            callback.onAdLoadFailed(MetaNetwork.mapError(adError));
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The ad counts as shown when its impression is logged, not when show is called.
            callback.onAdShown();
        }

        @Override
        public void onRewardedVideoClosed() {
            callback.onAdClosed();
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion is reported apart from closing, so a video that is closed early never
            // reaches onAdFinished.
            callback.onAdFinished();
        }
    }
}
