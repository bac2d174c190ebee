/*
 * Loads a Mintegral banner view at a leaderboard or standard size and hands it to the unified
 * banner callback. load builds the view from a resumed activity, and with no such activity it
 * fails at once with an internal error. The view is stored in a field that onPrepareToShow
 * resumes, onHide pauses and onDestroy releases and clears. Each load creates its own
 * BannerListener, which holds the callback, view and size so that a successful load can report the
 * view with its width and height.
 */
package com.appodeal.ads.adapters.mintegral.banner;

import android.app.Activity;

import com.appodeal.ads.adapters.mintegral.MintegralNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MintegralBanner extends UnifiedBanner {

    /**
     * Null before the first load that has an activity, and again after onDestroy; each guarded
     * method skips the SDK call while it is null.
     */
    @Nullable
    public MBBannerView bannerView;

    @Override
    public void load(ContextProvider contextProvider,
                     UnifiedAdParams adParams,
                     Object params,
                     UnifiedAdCallback adCallback) {
        UnifiedBannerParams adTypeParams = (UnifiedBannerParams) adParams;
        MintegralNetwork.RequestParams requestParams = (MintegralNetwork.RequestParams) params;
        UnifiedBannerCallback callback = (UnifiedBannerCallback) adCallback;
        Activity activity = contextProvider.getResumedActivity();
        // The view needs an activity, not the application context. The size then follows
        // needLeaderBoard: true gives 728 by 90, false gives 320 by 50.
        if (activity != null) {
            // first argument is the Mintegral banner size type
            BannerSize bannerSize = adTypeParams.needLeaderBoard(activity)
                                 ? new BannerSize(5, 728, 90)
                                 : new BannerSize(4, 320, 50);

            MBBannerView bannerView = new MBBannerView(activity);
            bannerView.init(bannerSize, requestParams.getPlacementId(), requestParams.getUnitId());
            bannerView.setAllowShowCloseBtn(false);
            bannerView.setRefreshTime(0);
            // The listener is attached before load() so that load events have a receiver.
            bannerView.setBannerAdListener(new BannerListener(callback, bannerView, bannerSize));
            bannerView.load();

            // The field is set only after loading has started, so the lifecycle hooks below act on
            // the newest view.
            this.bannerView = bannerView;
        } else {
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onPrepareToShow(Activity activity, UnifiedAdParams adTypeParams) {
        // The base handling runs first, then the SDK view is resumed.
        super.onPrepareToShow(activity, (UnifiedBannerParams) adTypeParams);
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (bannerView != null) {
            // Pausing here and resuming in onPrepareToShow keeps the view paused while the banner
            // is hidden.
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

    public static final class BannerListener implements BannerAdListener {

        @NotNull
        public final UnifiedBannerCallback callback;
        @NotNull
        public final MBBannerView bannerView;
        @NotNull
        public final BannerSize size;

        public BannerListener(@NotNull UnifiedBannerCallback callback,
                              @NotNull MBBannerView bannerView,
                              @NotNull BannerSize size) {
            this.callback = callback;
            this.bannerView = bannerView;
            this.size = size;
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
            // Reports the size chosen in load along with the view, for example 320 and 50 for a
            // standard banner.
            callback.onAdLoaded(bannerView, size.getWidth(), size.getHeight());
        }

        @Override
        public void onLogImpression(@Nullable MBridgeIds mBridgeIds) {
        }

        @Override
        public void onLoadFailed(@Nullable MBridgeIds mBridgeIds, @Nullable String s) {
            callback.printError(s, null);
            // Every load failure is reported as NoFill, whatever the SDK says; its message only
            // goes to printError, with no code.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onCloseBanner(@Nullable MBridgeIds mBridgeIds) {
        }
    }
}
