/*
 * Loads an AdMob native ad and shows it as a banner by inflating a native ad layout and passing
 * that view to the Appodeal banner callback. load builds an AdLoader. Its native-ad listener calls
 * createBannerView, and its AdListener, BannerAdListener, reports clicks and load failures.
 * createBannerView records the ad and its view on the adapter, so that onDestroy can release both
 * later, and then reports the view with the size to use. Any exception while building the view is
 * logged and reported as an internal error.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.appodeal.ads.adapters.admob.R;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobRequestParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobNativeBannerAdapter extends UnifiedBanner<UnifiedAdmobRequestParams<AdRequest>> {

    /**
     * This is set by createBannerView when the ad arrives. It is null before then and after
     * onDestroy.
     */
    @Nullable
    public NativeAd nativeAd;
    /**
     * This is the inflated view that holds the native ad. It is null until createBannerView
     * inflates it and again after onDestroy.
     */
    @Nullable
    public NativeAdView nativeAdView;

    @Override
    public void onDestroy() {
        // The ad is destroyed before its reference is dropped. A second onDestroy call finds both
        // fields null and does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        this.nativeAd = null;

        if (this.nativeAdView != null) {
            this.nativeAdView.destroy();
        }
        // Child views are removed after the view is destroyed, and only then is the field cleared.
        if (this.nativeAdView != null) {
            this.nativeAdView.removeAllViews();
        }
        this.nativeAdView = null;
    }

    @SuppressLint("InflateParams")
    @Override
    public void load(
            @NotNull ContextProvider contextProvider,
            @NotNull UnifiedBannerParams params,
            @NotNull UnifiedAdmobRequestParams<AdRequest> requestParams,
            @NotNull UnifiedBannerCallback callback
    ) {
        // The application context is used both by the AdLoader and, later, to inflate the layout
        // in createBannerView.
        Context context = contextProvider.getApplicationContext();
        // Image assets are loaded as images rather than returned as URLs, and only one image is
        // requested per ad.
        NativeAdOptions.Builder nativeAdOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(false)
                .setRequestMultipleImages(false);
        // requestParams.key names the ad unit for the loader, and requestParams.request is the
        // prepared AdRequest. The outcome arrives through the native-ad listener on success or
        // through BannerAdListener on failure.
        new AdLoader.Builder(context, requestParams.key)
                .forNativeAd(nativeAd -> createBannerView(this, context, params, callback, nativeAd))
                .withAdListener(new BannerAdListener(callback))
                .withNativeAdOptions(nativeAdOptions.build())
                .build()
                .loadAd(requestParams.request);
    }

    public static void createBannerView(
            AdmobNativeBannerAdapter adapter,
            Context context,
            UnifiedBannerParams params,
            UnifiedBannerCallback callback,
            NativeAd ad
    ) {
        try {
            // The ad is stored first, so onDestroy can release it even if the inflation or binding
            // below throws.
            adapter.nativeAd = ad;
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context)
                    .inflate(R.layout.apd_admob_banner, null);
            adapter.nativeAdView = nativeAdView;

            NativeAdViewBinder.bind(nativeAdView, ad);

            // Leaderboard size when requested, otherwise full width with standard banner height.
            Pair<Integer, Integer> size;
            // For a leaderboard request the callback gets a size of 728 by 90, and otherwise -1 by
            // 50.
            if (params.needLeaderBoard(context)) {
                size = new Pair<>(728, 90);
            } else {
                size = new Pair<>(-1, 50);
            }

            int width = size.component1();
            int height = size.component2();

            // The revenue listener is attached before the view is reported as loaded.
            ad.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, ad.getResponseInfo()));
            callback.onAdLoaded(nativeAdView, width, height);
        } catch (Exception exception) {
            // Any failure in inflating, binding or sizing ends up here. nativeAd and nativeAdView
            // may already be set, so onDestroy still releases them.
            Log.log(exception);
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    /**
     * Reports only clicks and load failures, because a successful load is reported from
     * createBannerView instead.
     */
    public static final class BannerAdListener extends AdListener {
        @NotNull
        public final UnifiedBannerCallback callback;

        public BannerAdListener(@NotNull UnifiedBannerCallback callback) {
            this.callback = callback;
        }

        /**
         * Opening the ad is also reported to the callback as a click.
         */
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            callback.onAdClicked();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callback.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Logs the raw AdMob message and code, then reports the mapped LoadingError.
            callback.printError(loadAdError.getMessage(), loadAdError.getCode());
            callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
        }
    }
}
