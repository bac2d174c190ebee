/*
 * Copies the advertiser, body, call-to-action and star rating of a NativeAd into a MetaNativeAd
 * together with the given MediaAssets and the ad itself, replacing each absent string with an
 * empty one.
 */
package com.appodeal.ads.adapters.meta.native_ad;

import com.appodeal.ads.MediaAssets;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import org.jetbrains.annotations.NotNull;

public final class NativeAdMapper {

    @NotNull
    public static MetaNativeAd map(@NotNull NativeAd ad, @NotNull MediaAssets mediaAssets) {
        String advertiser = ad.getAdvertiserName();
        if (advertiser == null) advertiser = "";
        String body = ad.getAdBodyText();
        if (body == null) body = "";
        String callToAction = ad.getAdCallToAction();
        if (callToAction == null) callToAction = "";
        // starRating stays null when the ad has no rating; otherwise its value is narrowed to
        // float, so 4.5 becomes 4.5f.
        Float starRating = null;
        NativeAdBase.Rating rating = ad.getAdStarRating();
        if (rating != null) starRating = (float) rating.getValue();
        return new MetaNativeAd(
                mediaAssets,
                ad,
                advertiser,
                body,
                callToAction, starRating
        );
    }
}
