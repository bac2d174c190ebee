package com.appodeal.ads.adapters.admobmediation.native_ad;

import com.appodeal.ads.adapters.admob.native_ad.AdmobNative;
import com.appodeal.ads.adapters.admob.native_ad.UnifiedNativeAdExtKt;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admobmediation.AdmobMediation;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import org.jetbrains.annotations.NotNull;

/**
 * Native format adapter for the AdMob network.
 */
public final class AdmobNativeAdapter extends AdmobNative {

    /**
     * Creates an instance of {@link AdmobNativeAdapter}.
     */
    public AdmobNativeAdapter() {
    }

    /**
     * Factory method, creates and returns an instance of
     * {@link NativeAd.OnNativeAdLoadedListener} that is used by the AdMob SDK to
     * handle native ad load events.
     *
     * @param callback The {@link UnifiedNativeCallback} instance.
     */
    @NotNull
    @Override
    public NativeAd.OnNativeAdLoadedListener createLoadListener(@NotNull UnifiedNativeCallback callback) {
        // The lambda captures this request's callback, so each load reports only to the caller
        // that started it.
        return nativeAd -> {
            // A null response info or missing revenue data both lead to a no-fill failure instead
            // of a loaded ad.
            ImpressionLevelData adRevenue = nativeAd.getResponseInfo() != null ? AdmobMediation.createImpressionLevelData(nativeAd.getResponseInfo()) : null;
            if (adRevenue != null) {
                nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, nativeAd.getResponseInfo()));
                // The SDK ad is wrapped as a unified native ad only after revenue data exists, so
                // rejected ads are never converted.
                callback.onAdLoaded(UnifiedNativeAdExtKt.toUnifiedNativeAd(nativeAd), adRevenue);
            } else {
                // No impression data means the custom event price limit was reached.
                LoadingError e = LoadingError.NoFill;
                callback.printError("Admob Mediation - custom event price limit reached", e.getCode());
                callback.onAdLoadFailed(e);
            }
        };
    }
}
