/*
 * Passes Google Mobile Ads banner events for one AdView on to a unified banner callback. Clicks
 * and load failures are forwarded directly, with each failure mapped through
 * UnifiedAdmobNetwork.mapError. A successful load is accepted only if impression-level data can be
 * built from the view's response info; otherwise it is reported as a NoFill failure. When the load
 * is accepted, a revenue listener is attached and the view is reported as loaded.
 */
package com.appodeal.ads.adapters.admobmediation.banner;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediation;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdmobBannerListener extends AdListener {
    public final com.google.android.gms.ads.AdView adView;
    public final com.appodeal.ads.unified.UnifiedBannerCallback callback;
    /**
     * Holds the requestedAdSize that AdmobBannerAdapter passes in, and is sent on as the third
     * argument of onAdLoaded.
     */
    public final int position;

    public AdmobBannerListener(int position, com.appodeal.ads.unified.UnifiedBannerCallback callback, com.google.android.gms.ads.AdView adView) {
        this.adView = adView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        callback.onAdClicked();
    }

    @Override
    public final void onAdFailedToLoad(@NotNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        callback.printError(error.getMessage(), error.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(error));
    }


    @Override
    public final void onAdLoaded() {
        ImpressionLevelData impressionTrackingData;
        com.google.android.gms.ads.ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo != null) {
            impressionTrackingData = AdmobMediation.createImpressionLevelData(responseInfo);
        } else {
            impressionTrackingData = null;
        }
        // A null here covers both a missing response info and a null from
        // createImpressionLevelData; the printed message ties this case to a custom event price
        // limit.
        if (impressionTrackingData == null) {
            callback.printError("Admob Mediation - custom event price limit reached", LoadingError.NoFill.getCode());
            callback.onAdLoadFailed(LoadingError.NoFill);
            return;
        }
        com.google.android.gms.ads.AdView bannerView = adView;
        bannerView.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, bannerView.getResponseInfo()));
        callback.onAdLoaded(adView, -1, position, impressionTrackingData);
    }

}
