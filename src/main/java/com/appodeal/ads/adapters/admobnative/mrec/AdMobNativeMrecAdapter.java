/*
 * Loads a Google native ad through AdLoader and presents it as an MREC view. load builds the
 * loader with the application context and the key from serviceParams, then sends
 * serviceParams.request. When the ad arrives, bindLoadedAd stores it on the adapter, inflates and
 * fills a NativeAdView, attaches revenue reporting and hands the view to the callback.
 * AdMobNativeMrecListener forwards load failures and clicks to that same callback. onDestroy
 * releases whatever bindLoadedAd stored.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.appodeal.ads.adapters.admob.R;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobRequestParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdMobNativeMrecAdapter extends UnifiedMrec<UnifiedAdmobRequestParams<AdRequest>> {

    @Nullable
    public NativeAd nativeAd;
    @Nullable
    public NativeAdView nativeAdView;

    @Override
    public final void onDestroy() {
        // Both the ad and its view are destroyed and then nulled, so a second onDestroy call finds
        // nulls and does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;

        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        // Child views are removed after the view itself is destroyed, which detaches the bound
        // asset views from it.
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
        }
        nativeAdView = null;
    }

    @Override
    @SuppressLint("InflateParams")
    public final void load(@NotNull ContextProvider contextProvider, @NotNull UnifiedMrecParams params, @NotNull UnifiedAdmobRequestParams<AdRequest> serviceParams, @NotNull final UnifiedMrecCallback callback) {
        Context context = contextProvider.getApplicationContext();
        // Image URLs are not returned, so image assets arrive already loaded, and only one image
        // is requested per image asset.
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(false)
                .setRequestMultipleImages(false);

        AdLoader.Builder builder = new AdLoader.Builder(context, serviceParams.key)
                .forNativeAd(nativeAd -> bindLoadedAd(this, context, callback, nativeAd))
                .withAdListener(new AdMobNativeMrecListener(callback))
                .withNativeAdOptions(optionsBuilder.build());

        AdLoader adLoader = builder.build();
        adLoader.loadAd(serviceParams.request);
    }

    public static final void bindLoadedAd(AdMobNativeMrecAdapter adapter, Context context, UnifiedMrecCallback callback, NativeAd nativeAd) {
        try {
            // The ad is stored before inflating, so if inflation or binding throws, onDestroy can
            // still destroy it.
            adapter.nativeAd = nativeAd;
            // The view is inflated with no parent, which is why InflateParams is suppressed on
            // load.
            adapter.nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.apd_admob_banner, null);
            NativeAdBinder.bind(adapter.nativeAdView, nativeAd);
            nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, nativeAd.getResponseInfo()));
            callback.onAdLoaded(adapter.nativeAdView);
        } catch (Exception exception) {
            Log.log(exception);
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    public static final class AdMobNativeMrecListener extends AdListener {

        @NotNull
        public final UnifiedMrecCallback callback;

        public AdMobNativeMrecListener(@NotNull UnifiedMrecCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onAdFailedToLoad(@NotNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            // The raw message and code are printed before the error is mapped to the callback's
            // own error type.
            callback.printError(error.getMessage(), error.getCode());
            callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(error));
        }

        @Override
        public final void onAdOpened() {
            super.onAdOpened();
            // Opening the ad is reported to the callback as a click, the same report that
            // onAdClicked below makes.
            callback.onAdClicked();
        }

        @Override
        public final void onAdClicked() {
            super.onAdClicked();
            callback.onAdClicked();
        }
    }
}
