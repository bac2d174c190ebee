/*
 * Supplies a banner for the Google mediation custom-event path. createAd casts the configuration
 * to its banner type and returns a MediationBannerAd. The view of that ad is a blank View built
 * from the application context. The lambda creates a new View on each getView call and does not
 * reuse one.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.jetbrains.annotations.NotNull;

public final class AdmobBannerEvent extends  AdmobCustomEvent{

    @NotNull
    public static MediationBannerAd createBannerAd(@NotNull MediationBannerAdConfiguration adConfiguration) {
        return () -> createBannerView(adConfiguration);
    }

    public static final View createBannerView(MediationBannerAdConfiguration adConfiguration) {
        return new View(adConfiguration.getContext().getApplicationContext());
    }

    @Override
    public final Object createAd(MediationAdConfiguration adConfiguration) {
        return createBannerAd((MediationBannerAdConfiguration)adConfiguration);
    }


}
