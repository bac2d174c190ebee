/*
 * Loads a native ad with the com.facebook.ads NativeAd and converts it into a MetaNativeAd for
 * UnifiedNativeCallback. load requests caching of all media and registers a static
 * NativeLoadListener; MetaNative keeps no reference to the ad, so onDestroy has nothing to
 * release. On success the listener assembles MediaAssets from the icon and cover, then hands the
 * ad and assets to NativeAdMapper. An SDK error, a result that is not a NativeAd, and an exception
 * while mapping are each reported through onAdLoadFailed, with a mapped error, NoFill and
 * InternalError respectively.
 */
package com.appodeal.ads.adapters.meta.native_ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.appodeal.ads.ImageData;
import com.appodeal.ads.MediaAssets;
import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MetaNative extends UnifiedNative<MetaNetwork.RequestParams> {

    @Override
    public void load(ContextProvider contextProvider, UnifiedNativeParams params, MetaNetwork.RequestParams requestParams, UnifiedNativeCallback callback) {
        Context context = contextProvider.getApplicationContext();

        NativeAdBase nativeAd = new NativeAd(context, requestParams.metaKey);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeLoadListener(callback))
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build()
        );
    }

    @Override
    public void onDestroy() {

    }

    public static final class NativeLoadListener implements NativeAdListener {

        @NotNull
        public final UnifiedNativeCallback callback;

        public NativeLoadListener(@NotNull UnifiedNativeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(@NotNull Ad ad) {
            try {
                NativeAdBase banner = (NativeAdBase) ad;
                Drawable preloadedIcon = banner.getPreloadedIconViewDrawable();
                ImageData icon = null;
                // Icon choice: a preloaded drawable wins, otherwise the icon URL becomes a remote
                // image, and with neither the icon stays null.
                if (preloadedIcon != null) {
                    icon = new ImageData.LocalDrawable(preloadedIcon);
                } else {
                    NativeAdBase.Image iconImage = banner.getAdIcon();
                    if (iconImage != null) {
                        String url = iconImage.getUrl();
                        if (url != null) {
                            icon = new ImageData.Remote(url);
                        }
                    }
                }
                NativeAdBase.Image coverAdImage = banner.getAdCoverImage();
                ImageData cover = null;
                // A missing cover, or a cover without a URL, leaves cover null; MediaAssets is
                // built either way.
                if (coverAdImage != null) {
                    String coverImageUrl = coverAdImage.getUrl();
                    cover = coverImageUrl != null ? new ImageData.Remote(coverImageUrl) : null;
                }
                MediaAssets mediaAssets = new MediaAssets(icon, cover, null, 4, null);
                MetaNativeAd nativeAd = null;
                // Only NativeAd instances are mapped; any other NativeAdBase leaves nativeAd null
                // and is reported as NoFill, since map is declared never to return null.
                if (banner instanceof NativeAd) {
                    nativeAd = NativeAdMapper.map((NativeAd) banner, mediaAssets);
                }
                if (nativeAd == null) {
                    callback.onAdLoadFailed(LoadingError.NoFill);
                } else {
                    callback.onAdLoaded(nativeAd);
                }
            } catch (Exception e) {
                // A failing cast or SDK getter is reported as InternalError, so the load still
                // ends with an outcome.
                callback.onAdLoadFailed(LoadingError.InternalError);
            }
        }

        @Override
        public void onError(@Nullable Ad ad, @Nullable AdError adError) {
            if (ad != null) {
                ad.destroy();
            }
            if (adError != null) {
                callback.printError(adError.getErrorMessage(), adError.getErrorCode());
            }
            callback.onAdLoadFailed(MetaNetwork.mapError(adError));
        }

        @Override
        public void onLoggingImpression(@NotNull Ad ad) {
        }

        @Override
        public void onMediaDownloaded(@NotNull Ad ad) {
        }

        @Override
        public void onAdClicked(@NotNull Ad ad) {
            callback.onAdClicked();
        }
    }
}
