/*
 * Builds a native ad synchronously from the JSON ad object carried in the request params and hands
 * it to the callback. Title, description and click_url are read with getString, so a missing key
 * throws JSONException out of load, and no ad is delivered. Icon, image, video, button and rating
 * are optional and fall back to null, an empty string or zero.
 */
package com.appodeal.ads.adapters.iab.appodeal.native_ad;

import android.content.Context;

import com.appodeal.ads.ImageData;
import com.appodeal.ads.MediaAssets;
import com.appodeal.ads.NativeMediaViewContentType;
import com.appodeal.ads.VideoData;
import com.appodeal.ads.adapters.iab.appodeal.AppodealNativeNetwork;
import com.appodeal.ads.adapters.iab.unified.NativeAdRequest;
import com.appodeal.ads.ext.JsonExtKt;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class AppodealNativeLoader extends UnifiedNative<AppodealNativeNetwork.RequestParams> {

    @Override
    public void load(@NotNull ContextProvider contextProvider,
                     @NotNull UnifiedNativeParams adTypeParams,
                     @NotNull AppodealNativeNetwork.RequestParams requestParams,
                     @NotNull UnifiedNativeCallback callback) throws JSONException {
        Context context = contextProvider.getApplicationContext();
        // Read before anything else, so a missing click URL aborts the load early.
        String clickUrl = requestParams.ad.getString("click_url");
        NativeAdRequest nativeAdRequest = new NativeAdRequest(requestParams.packageName, requestParams.expiryTime);

        VideoData videoData = null;
        // Video is looked up only when the requested media content type allows video.
        if (NativeMediaViewContentType.NoVideo != adTypeParams.getNativeMediaContentType()) {
            String videoUrl = JsonExtKt.getStringOrNull(requestParams.ad, "video_url");
            if (videoUrl != null) {
                videoData = new VideoData.Remote(videoUrl);
            }
        }

        ImageData iconData = null;
        String iconUrl = JsonExtKt.getStringOrNull(requestParams.ad, "icon");
        if (iconUrl != null) {
            iconData = new ImageData.Remote(iconUrl);
        }

        ImageData imageData = null;
        // The third argument supplies a fixed fallback URL when the "image" key is absent.
        String imageUrl = JsonExtKt.getStringOrNull(requestParams.ad, "image", "https://image-cdn.example/images/native-image.jpg");
        if (imageUrl != null) {
            imageData = new ImageData.Remote(imageUrl);
        }

        MediaAssets mediaAssets = new MediaAssets(iconData, imageData, videoData);

        String title = requestParams.ad.getString("title");
        String description = requestParams.ad.getString("description");
        String callToAction = JsonExtKt.getStringOrNull(requestParams.ad, "button");
        // A missing button text becomes an empty string rather than null.
        if (callToAction == null) {
            callToAction = "";
        }
        // optDouble returns NaN for a missing or non-numeric rating. NaN becomes null and then 0f,
        // while a value such as 4.5 becomes 4.5f.
        Double rate = requestParams.ad.optDouble("rating");
        if (Double.isNaN(rate)) {
            rate = null;
        }
        float rating = rate != null ? rate.floatValue() : 0f;

        AppodealNativeAd nativeAd = new AppodealNativeAd(
                mediaAssets,
                adTypeParams,
                context,
                clickUrl,
                nativeAdRequest,
                title,
                description,
                callToAction,
                rating);
        // This is the only outcome reported on this path; failures surface only as the thrown
        // JSONException.
        callback.onAdLoaded(nativeAd);
    }

    @Override
    public void onDestroy() {
        // Do nothing
    }
}
