/*
 * Adapts an InMobi interstitial object to the rewarded-ad contract: load creates and starts the
 * InMobi ad, show presents it, and a nested listener turns InMobi events into rewarded callbacks.
 * One field shared by load, show and onDestroy holds the ad, so show only works after load has
 * stored it and before onDestroy clears it.
 */
package com.appodeal.ads.adapters.inmobi.rewarded

import android.app.Activity
import com.appodeal.ads.adapters.inmobi.InmobiNetwork
import com.appodeal.ads.adapters.inmobi.createImpressionLevelData
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedRewarded
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InmobiRewardedAd : UnifiedRewarded<InmobiNetwork.RequestParams>() {

    private var ad: InMobiInterstitial? = null

    override fun load(
        contextProvider: ContextProvider,
        params: UnifiedRewardedParams,
        networkParams: InmobiNetwork.RequestParams,
        callback: UnifiedRewardedCallback
    ) {
        // The InMobi ad is built on the currently resumed activity; with none resumed, loading
        // fails at once with InternalError and no ad is created.
        val activity = contextProvider.resumedActivity

        if (activity != null) {
            ad = InMobiInterstitial(
                activity,
                networkParams.placementId,
                RewardedEventListener(callback)
            ).apply {
                // Extras are set before load() starts the request.
                setExtras(networkParams.extras)
                load()
            }
        } else {
            callback.onAdLoadFailed(LoadingError.InternalError)
        }
    }

    override fun show(activity: Activity, callback: UnifiedRewardedCallback) {
        // Show fails when load never stored an ad, when onDestroy cleared it, or when InMobi
        // reports it is not ready yet.
        ad?.let {
            if (it.isReady()) {
                it.show()
            } else {
                callback.onAdShowFailed()
            }
        } ?: callback.onAdShowFailed()
    }

    override fun onDestroy() {
        ad = null
    }

    private class RewardedEventListener(
        private val callback: UnifiedRewardedCallback
    ) : InterstitialAdEventListener() {

        override fun onAdDismissed(ad: InMobiInterstitial) {
            callback.onAdClosed()
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            callback.onAdShowFailed()
        }

        override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
            callback.onAdClicked()
        }

        override fun onAdLoadSucceeded(ad: InMobiInterstitial, metaInfo: AdMetaInfo) {
            // The same impression data is reported as revenue first and then again with the loaded
            // event.
            val impressionLevelData = createImpressionLevelData(metaInfo)
            callback.onAdRevenueReceived(impressionLevelData)
            callback.onAdLoaded(impressionLevelData)
        }

        override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
            // InMobi's status message and code are logged, but every load failure reaches the
            // callback as NoFill, whatever its code.
            callback.printError(status.message, status.statusCode)
            callback.onAdLoadFailed(LoadingError.NoFill)
        }

        override fun onAdDisplayed(ad: InMobiInterstitial, metaInfo: AdMetaInfo) {
            callback.onAdShown()
        }

        /**
         * Reward unlock is mapped to onAdFinished; InMobi's reward map is not passed on.
         */
        override fun onRewardsUnlocked(ad: InMobiInterstitial, map: Map<Any, Any>) {
            callback.onAdFinished()
        }
    }
}
