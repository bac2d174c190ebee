/*
 * Stand-in for the ad mediation SDK (com.appodeal.ads, not served by any registry): it initialises,
 * never has an ad loaded, and show() shows nothing. The callbacks fire only when a test calls
 * simulateRewardedVideoFinished, so no reward is granted otherwise.
 */
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShowFailed();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
