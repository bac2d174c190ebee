/*
 * Loads a Mintegral banner view at a fixed 300 by 250 medium-rectangle size and hands it to the
 * unified MREC callback. load needs a resumed activity to build the view and fails at once with an
 * internal error without one. The view is stored in a field that onPrepareToShow resumes, onHide
 * pauses and onDestroy releases and clears. Each load creates its own MrecListener, which keeps
 * the callback and view so that a successful load can pass the view on.
 */
package com.appodeal.ads.adapters.mintegral.mrec;

import android.app.Activity;

import com.appodeal.ads.adapters.mintegral.MintegralNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MintegralMrec extends UnifiedMrec {

    /**
     * Null until a load runs with a resumed activity, and again after onDestroy.
     */
    @Nullable
    public MBBannerView bannerView;

    @Override
    public void load(ContextProvider contextProvider,
                     UnifiedAdParams adParams,
                     Object params,
                     UnifiedAdCallback adCallback) {
        UnifiedMrecParams adTypeParams = (UnifiedMrecParams) adParams;
        MintegralNetwork.RequestParams requestParams = (MintegralNetwork.RequestParams) params;
        UnifiedMrecCallback callback = (UnifiedMrecCallback) adCallback;
        Activity activity = contextProvider.getResumedActivity();
        // Without a resumed activity no view can be built, so the load fails here with
        // InternalError.
        if (activity != null) {
            // first argument is the Mintegral banner size type
            BannerSize mrecSize = new BannerSize(2, 300, 250);
            MBBannerView bannerView = new MBBannerView(activity);
            bannerView.init(mrecSize, requestParams.getPlacementId(), requestParams.getUnitId());
            bannerView.setAllowShowCloseBtn(false);
            bannerView.setRefreshTime(0);
            // The listener is attached before load() so that success or failure reaches this
            // request's callback.
            bannerView.setBannerAdListener(new MrecListener(callback, bannerView));
            bannerView.load();

            // The field is set only after loading has started, so the lifecycle hooks act on the
            // newest view.
            this.bannerView = bannerView;
        } else {
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedAdParams adTypeParams) {
        // The base handling runs first, then the SDK view is resumed.
        super.onPrepareToShow(activity, (UnifiedMrecParams) adTypeParams);
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (bannerView != null) {
            // Pausing here and resuming in onPrepareToShow keeps the view paused while the MREC is
            // hidden.
            bannerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.release();
        }
        // The field is cleared even when it was already null, so after onDestroy every guarded
        // method does nothing.
        bannerView = null;
    }

    /**
     * No size is stored, because the MREC callback takes only the view and the size is always 300
     * by 250.
     */
    public static final class MrecListener implements BannerAdListener {

        @NotNull
        public final UnifiedMrecCallback callback;
        @NotNull
        public final MBBannerView bannerView;

        public MrecListener(@NotNull UnifiedMrecCallback callback,
                            @NotNull MBBannerView bannerView) {
            this.callback = callback;
            this.bannerView = bannerView;
        }

        @Override
        public void showFullScreen(@Nullable MBridgeIds mBridgeIds) {

        }

        @Override
        public void closeFullScreen(@Nullable MBridgeIds mBridgeIds) {

        }

        @Override
        public void onClick(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdClicked();
        }

        @Override
        public void onLeaveApp(@Nullable MBridgeIds mBridgeIds) {

        }

        @Override
        public void onLoadSuccessed(@Nullable MBridgeIds mBridgeIds) {
            callback.onAdLoaded(bannerView);
        }

        @Override
        public void onLogImpression(@Nullable MBridgeIds mBridgeIds) {

        }

        @Override
        public void onLoadFailed(@Nullable MBridgeIds mBridgeIds, @Nullable String s) {
            callback.printError(s, null);
            // Every load failure is reported as NoFill; the SDK message goes to printError without
            // a code.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onCloseBanner(@Nullable MBridgeIds mBridgeIds) {

        }
    }
}
