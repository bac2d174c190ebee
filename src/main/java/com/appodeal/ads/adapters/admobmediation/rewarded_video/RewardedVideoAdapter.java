package com.appodeal.ads.adapters.admobmediation.rewarded_video;

import com.appodeal.ads.adapters.admob.rewarded_video.AdmobRewarded;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Rewarded video adapter for the AdMob network.
 */
public final class RewardedVideoAdapter extends AdmobRewarded {

    /**
     * Creates an instance of {@link RewardedVideoAdapter}.
     */
    public RewardedVideoAdapter() { }

    /**
     * Factory method, creates and returns an instance of
     * {@link RewardedAdLoadCallback} that is used by the admob SDK to handle
     * rewarded ad load events.
     *
     * @param callback  The {@link UnifiedRewardedCallback} instance.
     * @param container The container of loaded ad.
     */
    @NotNull
    @Override
    public RewardedAdLoadCallback createLoadListener(@NotNull UnifiedRewardedCallback callback, @NotNull UnifiedAdContainer<RewardedAd> container) {
        // A new callback per load keeps each result tied to the callback and container of its own
        // request.
        return new RewardedLoadCallback(callback, container);
    }
}
