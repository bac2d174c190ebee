package com.appodeal.ads.adapters.admobmediation.interstitial;

import com.appodeal.ads.adapters.admob.interstitial.AdmobInterstitial;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdContainer;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Interstitial format adapter for the AdMob network.
 */
public final class AdmobInterstitialAdapter extends AdmobInterstitial {

    /**
     * Creates an instance of {@link AdmobInterstitialAdapter}.
     */
    public AdmobInterstitialAdapter() { }

    /**
     * Factory method, creates and returns an instance of {@link InterstitialAdLoadCallback} that is
     * used by the AdMob SDK to handle interstitial ad load events.
     *
     * @param callback  The {@link UnifiedInterstitialCallback} instance.
     * @param container The container of loaded ad.
     */
    @NotNull
    @Override
    public InterstitialAdLoadCallback createLoadListener(@NotNull UnifiedInterstitialCallback callback, @NotNull UnifiedAdContainer<InterstitialAd> container) {
        // Each load gets its own callback bound to this request's callback and container, so a
        // result can only land in the container that started the load.
        return new InterstitialLoadCallback(callback, container);
    }
}
