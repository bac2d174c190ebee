/*
 * Receives the AdMob SDK's result for one rewarded ad load and reports it to the Appodeal rewarded
 * callback. Failures are logged, and their errors are mapped to a LoadingError. A loaded ad is
 * accepted only when AdmobMediation.createImpressionLevelData returns data for its response info.
 * Then a revenue listener is attached, the ad is stored in the container and success is reported.
 * Otherwise NoFill is reported, and the ad is not stored.
 */
package com.appodeal.ads.adapters.admobmediation.rewarded_video;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediation;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final UnifiedRewardedCallback callback;
    /**
     * The container is passed in by the adapter that creates this callback, and it holds the ad
     * only after a successful load.
     */
    public final UnifiedAdContainer<RewardedAd> container;

    /**
     * Creates an instance of {@link RewardedLoadCallback}.
     *
     * @param callback  The {@link UnifiedRewardedCallback} instance.
     * @param container The container of loaded ad.
     */
    public RewardedLoadCallback(UnifiedRewardedCallback callback, UnifiedAdContainer<RewardedAd> container) {
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The raw AdMob message and code are logged first, and then the mapped error is reported.
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded(Object o) {
        // The SDK passes the loaded RewardedAd here, so any other type would throw
        // ClassCastException.
        RewardedAd rewardedAd = (RewardedAd) o;
        ImpressionLevelData adRevenue = AdmobMediation.createImpressionLevelData(rewardedAd.getResponseInfo());
        if (adRevenue != null) {
            rewardedAd.setOnPaidEventListener(new UnifiedAdRevenueListener(this.callback, rewardedAd.getResponseInfo()));
            // The ad is stored before onAdLoaded, so it is already in the container when the
            // callback hears of the load.
            this.container.setAd(rewardedAd);
            callback.onAdLoaded(adRevenue);
        } else {
            // No impression data means the custom event price limit was reached.
            LoadingError e = LoadingError.NoFill;
            // The code that is logged is the NoFill code, matching the error that is reported
            // next.
            callback.printError("Admob Mediation - custom event price limit reached", e.getCode());
            callback.onAdLoadFailed(e);
        }
    }
}
