/*
 * Loads a VAST rewarded video the same way the interstitial adapter does: a VideoAgent gets the
 * placement, restricted-data settings and a config derived from the VAST params. A
 * VastRewardedListener routes its events to the rewarded callback, and loading starts through
 * loadAsync without blocking.
 */
package com.appodeal.ads.adapters.iab.vast.rewarded_video

import android.content.Context
import com.appodeal.ads.adapters.iab.unified.VastAgentConfig
import com.appodeal.ads.adapters.iab.unified.VideoAgent
import com.appodeal.ads.adapters.iab.utils.loadAsync
import com.appodeal.ads.adapters.iab.vast.unified.UnifiedVastParams
import com.appodeal.ads.adapters.iab.vast.unified.UnifiedVastRewarded
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedFullscreenAdParams
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams

internal class VastRewardedVideoAdapter : UnifiedVastRewarded() {

    override fun loadAd(
        context: Context,
        adParams: UnifiedFullscreenAdParams,
        unifiedParams: UnifiedVastParams,
        callback: UnifiedFullscreenAdCallback,
        placementId: String,
    ) {
        // The casts require rewarded-specific params and callback; an interstitial or other
        // subtype throws ClassCastException before any agent exists.
        VideoAgent(
            context,
            placementId,
            unifiedParams.restrictedData,
            VideoAgent.DEFAULT_CREATIVE_TYPE,
            VastAgentConfig(unifiedParams),
            VastRewardedListener(
                this,
                adParams as UnifiedRewardedParams,
                callback as UnifiedRewardedCallback
            )
        ).loadAsync()
    }
}
