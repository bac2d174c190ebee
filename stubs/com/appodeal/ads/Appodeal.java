/*
 * Stand-in for the ad mediation SDK (com.appodeal.ads, not served by any registry): it initialises,
 * never has an ad loaded, and show() shows nothing. The callbacks fire only when a test calls
 * simulateRewardedVideoFinished, so no reward is granted otherwise.
 */
package com.appodeal.ads;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int REWARDED_VIDEO = 128;

    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public interface InitializationCallback {
        void onInitializationFinished(List<?> errors);
    }

    public static void initialize(Activity activity, String appKey, int adTypes, InitializationCallback callback) {
        if (callback != null) callback.onInitializationFinished(Collections.emptyList());
    }

    /**
     * This stub always gives false. The SDK gives true once an ad of that type has loaded.
     */
    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /**
     * For tests only: reports a watched rewarded video as the SDK would
     */
    public static void simulateRewardedVideoFinished(double amount, String name) {
        if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoFinished(amount, name);
    }
}
