/*
 * Plugs AdmobBannerListener into the AdmobBanner flow by overriding its listener factory;
 * requestedAdSize becomes the listener's position, and any banner view that is not an AdView
 * throws ClassCastException.
 */
package com.appodeal.ads.adapters.admobmediation.banner;

import com.appodeal.ads.adapters.admob.banner.AdmobBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public final class AdmobBannerAdapter extends AdmobBanner {

    @Override
    public final AdListener createListener(UnifiedBannerCallback callback, BaseAdView bannerView, int requestedAdSize) {
        return new AdmobBannerListener(requestedAdSize, callback, (AdView)bannerView);
    }
}
