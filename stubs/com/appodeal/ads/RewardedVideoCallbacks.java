/*
 * Stand-in for the ad mediation SDK (com.appodeal.ads, not served by any registry): it initialises,
 * never has an ad loaded, and show() shows nothing. The callbacks fire only when a test calls
 * simulateRewardedVideoFinished, so no reward is granted otherwise.
 */
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded(boolean isPrecache);

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(double amount, String name);

    void onRewardedVideoClosed(boolean finished);

    void onRewardedVideoExpired();

    void onRewardedVideoClicked();
}
