/*
 * Loads a Bigo banner of a fixed size and reports it through the shared banner callback. load
 * creates a listener, keeps it in loadListener and starts a request for the slot id. The
 * listener's onAdLoaded stores the returned ad in bannerAd, reports revenue, then reports the ad
 * view with its width and height. onPrepareToShow attaches that same listener as the interaction
 * listener, and onDestroy drops both references.
 */
package com.appodeal.ads.adapters.bigo_ads.banner;

import android.app.Activity;

import com.appodeal.ads.adapters.bigo_ads.BigoAdsNetwork;
import com.appodeal.ads.adapters.bigo_ads.unified.BigoBaseBannerListener;
import com.appodeal.ads.adapters.bigo_ads.unified.BigoImpressionLevelHelper;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public final class BigoBannerAdapter extends UnifiedBanner<BigoAdsNetwork.RequestParams> {

    @Nullable
    public BannerAd bannerAd;
    @Nullable
    public BigoBannerLoadListener loadListener;

    @Override
    public final void load(@NotNull ContextProvider contextProvider,
                        @NotNull UnifiedBannerParams params,
                        @NotNull BigoAdsNetwork.RequestParams adUnitParams,
                        @NotNull UnifiedBannerCallback callback) {
        // A new listener is made for each load and kept in a field because onPrepareToShow reuses
        // it for interaction events.
        loadListener = new BigoBannerLoadListener(callback);

        BannerAdRequest request = new BannerAdRequest
                .Builder()
                .withSlotId(adUnitParams.getSlotId())
                .withAdSizes(BannerAdSizes.adSize)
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
        loadListener = null;
    }

    @Override
    public final void onPrepareToShow(Activity activity, UnifiedBannerParams unifiedBannerParams) {
        if (bannerAd != null) {
            // The listener is attached only once an ad has loaded; before that bannerAd is null
            // and nothing is attached.
            bannerAd.setAdInteractionListener(loadListener);
        }
        super.onPrepareToShow(activity, unifiedBannerParams);
    }

    /**
     * The class is not static so that onAdLoaded can write the outer bannerAd field; its base
     * class receives the same callback through super.
     */
    public final class BigoBannerLoadListener extends BigoBaseBannerListener {

        @NotNull
        public final UnifiedBannerCallback callback;

        public BigoBannerLoadListener(@NotNull UnifiedBannerCallback callback) {
            super(callback);
            this.callback = callback;
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            // The cast relies on this listener being registered only with the banner loader
            // started in load.
            bannerAd = (BannerAd) ad;
            ImpressionLevelData impressionData = BigoImpressionLevelHelper.toImpressionLevelData(bannerAd.getBid());
            // Revenue is reported before onAdLoaded, using the same impression data that is passed
            // along with the loaded view.
            callback.onAdRevenueReceived(impressionData);
            AdSize adSize = BannerAdSizes.adSize;
            callback.onAdLoaded(bannerAd.adView(), adSize.getWidth(), adSize.getHeight(), impressionData);
        }
    }

}
