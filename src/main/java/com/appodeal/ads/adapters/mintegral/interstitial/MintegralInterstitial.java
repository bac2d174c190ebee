/*
 * Wraps a Mintegral new-interstitial handler in the unified interstitial interface. load creates
 * the handler on the application context with the placement and unit ids, attaches a listener,
 * sets muting from the request and starts loading, then keeps the handler in a field that show and
 * onDestroy use. show plays the ad only when the handler exists and reports ready, and otherwise
 * signals a show failure. The listener turns SDK events into unified callbacks and treats resource
 * loading, not campaign loading, as the moment the ad counts as loaded.
 */
package com.appodeal.ads.adapters.mintegral.interstitial;

import android.app.Activity;

import com.appodeal.ads.adapters.mintegral.MintegralNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MintegralInterstitial extends UnifiedInterstitial {

    /**
     * Replaced by each load and set to null by onDestroy.
     */
    @Nullable
    public MBNewInterstitialHandler interstitialHandler;

    @Override
    public void load(ContextProvider contextProvider,
                     UnifiedAdParams adParams, Object requestParams,
                     UnifiedAdCallback adCallback) {
        UnifiedInterstitialParams adTypeParams = (UnifiedInterstitialParams) adParams;
        MintegralNetwork.RequestParams params = (MintegralNetwork.RequestParams) requestParams;
        UnifiedInterstitialCallback callback = (UnifiedInterstitialCallback) adCallback;

        MBNewInterstitialHandler interstitialHandler = new MBNewInterstitialHandler(contextProvider.getApplicationContext(), params.getPlacementId(), params.getUnitId());
        // The listener and mute mode are set before load() so that they apply to this request.
        interstitialHandler.setInterstitialVideoListener(new InterstitialListener(callback));
        // 1 plays the video muted, 2 with sound
        interstitialHandler.playVideoMute(params.isMuted() ? 1 : 2);
        interstitialHandler.load();

        this.interstitialHandler = interstitialHandler;
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback adCallback) {
        UnifiedAdCallback callback = (UnifiedInterstitialCallback) adCallback;
        // A null handler, as after onDestroy, and a handler that is not ready both fall through to
        // onAdShowFailed.
        if (interstitialHandler != null && interstitialHandler.isReady()) {
            interstitialHandler.show();
        } else {
            callback.onAdShowFailed();
        }
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped, so any later show reports a show failure.
        interstitialHandler = null;
    }

    public static final class InterstitialListener implements NewInterstitialListener {

        @NotNull
        public final UnifiedInterstitialCallback callback;

        public InterstitialListener(@NotNull UnifiedInterstitialCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onVideoComplete(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdFinished();
        }

        /**
         * Left empty because success is reported only from onResourceLoadSuccess.
         */
        @Override
        public void onLoadCampaignSuccess(@Nullable MBridgeIds mBridgeIds) {

        }

        @Override
        public void onResourceLoadSuccess(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdLoaded();
        }

        @Override
        public void onResourceLoadFail(@Nullable MBridgeIds mBridgeIds, @Nullable String s) {
            callback.printError(s, null);
            // Every resource load failure is reported as NoFill; the SDK message goes to
            // printError without a code.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onAdShow(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdShown();
        }

        @Override
        public void onAdClose(@Nullable MBridgeIds mBridgeIds, @Nullable RewardInfo rewardInfo) {
            // Reported as closed whatever reward info arrives.
            callback.onAdClosed();
        }

        @Override
        public void onShowFail(@Nullable MBridgeIds mBridgeIds, @Nullable String s) {
            callback.printError(s, null);
            // These are show failures reported by the SDK itself, separate from the not-ready path
            // in show.
            callback.onAdShowFailed();
        }

        @Override
        public void onAdClicked(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdClicked();
        }

        @Override
        public void onEndcardShow(@Nullable MBridgeIds mBridgeIds) {

        }

        /**
         * Left empty, so this close variant does not reach onAdClosed from this listener.
         */
        @Override
        public void onAdCloseWithNIReward(@Nullable MBridgeIds mBridgeIds, @Nullable RewardInfo rewardInfo) {

        }
    }
}
