/*
 * Loads a Bigo medium-rectangle banner and reports it through the MREC callback. load keeps a new
 * listener in loadListener and requests the slot id with the MEDIUM_RECTANGLE size. On success the
 * listener stores the ad in bannerAd, reports revenue from its bid, then hands over the ad view
 * with that impression data. onPrepareToShow attaches the same listener for interaction events,
 * and onDestroy releases the ad.
 */
package com.appodeal.ads.adapters.bigo_ads.mrec;

import android.app.Activity;

import com.appodeal.ads.adapters.bigo_ads.BigoAdsNetwork;
import com.appodeal.ads.adapters.bigo_ads.unified.BigoBaseBannerListener;
import com.appodeal.ads.adapters.bigo_ads.unified.BigoImpressionLevelHelper;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public final class BigoMrecAdapter extends UnifiedMrec<BigoAdsNetwork.RequestParams> {

    @Nullable
    public BannerAd bannerAd;
    @Nullable
    public BigoMrecLoadListener loadListener;

    @Override
    public final void load(@NotNull ContextProvider contextProvider,
                        @NotNull UnifiedMrecParams params,
                        @NotNull BigoAdsNetwork.RequestParams adUnitParams,
                        @NotNull UnifiedMrecCallback callback) {

        // The listener is kept so that onPrepareToShow can attach it to the loaded ad.
        loadListener = new BigoMrecLoadListener(callback);

        BannerAdRequest request = new BannerAdRequest
                .Builder()
                .withSlotId(adUnitParams.getSlotId())
                .withAdSizes(AdSize.MEDIUM_RECTANGLE)
                .build();

        new BannerAdLoader
                .Builder()
                .withAdLoadListener(loadListener)
                .build()
                .loadAd(request);
    }

    @Override
    public final void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
        // After this both fields are null, so a later onPrepareToShow attaches nothing.
        loadListener = null;
    }

    @Override
    public final void onPrepareToShow(Activity activity, UnifiedMrecParams unifiedMrecParams) {
        // Here the base preparation runs before the listener is attached; if no ad has loaded,
        // nothing is attached.
        super.onPrepareToShow(activity, unifiedMrecParams);
        if (bannerAd != null) {
            bannerAd.setAdInteractionListener(loadListener);
        }
    }

    public final class BigoMrecLoadListener extends BigoBaseBannerListener {

        @NotNull
        public final UnifiedMrecCallback callback;

        public BigoMrecLoadListener(@NotNull UnifiedMrecCallback callback) {
            super(callback);
            this.callback = callback;
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            // The ad is written into the outer field, which is why the listener class is not
            // static; the cast relies on the banner loader started in load.
            bannerAd = (BannerAd) ad;
            ImpressionLevelData impressionData = BigoImpressionLevelHelper.toImpressionLevelData(bannerAd.getBid());
            // Revenue goes out first, then the view, both with the same impression data object.
            callback.onAdRevenueReceived(impressionData);
            callback.onAdLoaded(bannerAd.adView(), impressionData);
        }
    }

}
