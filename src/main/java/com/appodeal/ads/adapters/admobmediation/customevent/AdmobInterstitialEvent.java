/*
 * Supplies an interstitial for the Google mediation custom-event path. createAd casts the
 * configuration to its interstitial type and returns a MediationInterstitialAd whose showAd is
 * bound to the static showAd method.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import android.content.Context;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.jetbrains.annotations.NotNull;

public final class AdmobInterstitialEvent extends AdmobCustomEvent {

    @NotNull
    public static MediationInterstitialAd createInterstitialAd(@NotNull MediationInterstitialAdConfiguration adConfiguration) {
        return AdmobInterstitialEvent::showAd;
    }

    @Override
    public final Object createAd(MediationAdConfiguration adConfiguration) {
        return createInterstitialAd((MediationInterstitialAdConfiguration)adConfiguration);
    }

    /**
     * The body is empty, so a show request returns without displaying anything or calling any
     * callback.
     */
    public static final void showAd(Context context) {
    }


}
