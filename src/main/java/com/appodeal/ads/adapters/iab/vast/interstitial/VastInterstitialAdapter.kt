/*
 * Loads a VAST interstitial by building a VideoAgent from the placement, the restricted-data
 * settings in the VAST params and a config derived from those params. A VastInterstitialListener
 * forwards the agent's events to the interstitial callback, and loading starts through loadAsync,
 * so the method returns without waiting for the result.
 */
package com.appodeal.ads.adapters.iab.vast.interstitial

import android.content.Context
import com.appodeal.ads.adapters.iab.unified.VastAgentConfig
import com.appodeal.ads.adapters.iab.unified.VideoAgent
import com.appodeal.ads.adapters.iab.utils.loadAsync
import com.appodeal.ads.adapters.iab.vast.unified.UnifiedVastInterstitial
import com.appodeal.ads.adapters.iab.vast.unified.UnifiedVastParams
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedFullscreenAdParams
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams

internal class VastInterstitialAdapter : UnifiedVastInterstitial() {

    override fun loadAd(
        context: Context,
        adParams: UnifiedFullscreenAdParams,
        unifiedParams: UnifiedVastParams,
        callback: UnifiedFullscreenAdCallback,
        placementId: String,
    ) {
        // Both casts require the caller to pass interstitial-specific params and callback; any
        // other subtype throws ClassCastException before the agent is created.
        VideoAgent(
            context,
            placementId,
            unifiedParams.restrictedData,
            VideoAgent.DEFAULT_CREATIVE_TYPE,
            VastAgentConfig(unifiedParams),
            VastInterstitialListener(
                this,
                adParams as UnifiedInterstitialParams,
                callback as UnifiedInterstitialCallback
            )
        ).loadAsync()
    }
}
