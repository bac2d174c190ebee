/*
 * Forwards Bidon banner events to the unified banner callback, turning Bidon errors into load
 * errors and Bidon ads into impression data.
 */
package com.appodeal.ads.adapters.bidon.banner

import com.appodeal.ads.adapters.bidon.ext.toImpressionData
import com.appodeal.ads.adapters.bidon.ext.toLoadError
import com.appodeal.ads.unified.UnifiedBannerCallback
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.banner.BannerListener
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.logs.analytic.AdValue

internal class BidonBannerListener(
    val bannerHolder: BidonBannerHolder,
    val callback: UnifiedBannerCallback
) : BannerListener {
    override fun onAdShowFailed(error: BidonError) {
        callback.onAdShowFailed()
    }

    override fun onAdExpired(ad: Ad) {
        callback.onAdExpired()
    }

    override fun onAdLoadFailed(error: BidonError) {
        callback.onAdLoadFailed(toLoadError(error))
    }

    /**
     * The event is dropped silently if the holder has no view or the view has no size. Otherwise
     * the same impression data is sent first as revenue, then with the loaded view and its size in
     * dp.
     */
    override fun onAdLoaded(ad: Ad) {
        val view = bannerHolder.bannerView ?: return
        val size = view.adSize ?: return
        val impressionData = ad.toImpressionData()
        callback.onAdRevenueReceived(impressionData)
        callback.onAdLoaded(view, size.widthDp, size.heightDp, impressionData)
    }

    override fun onAdClicked(ad: Ad) {
        callback.onAdClicked()
    }

    /**
     * Shown and revenue-paid events are ignored; revenue is reported from onAdLoaded instead.
     */
    override fun onAdShown(ad: Ad) {}
    override fun onRevenuePaid(ad: Ad, adValue: AdValue) {}
}
