/*
 * Supplies a rewarded ad for the Google mediation custom-event path. createAd casts the
 * configuration to its rewarded type and returns a MediationRewardedAd whose showAd is bound to
 * the static showAd method.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import android.content.Context;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import org.jetbrains.annotations.NotNull;

public final class AdmobRewardedEvent extends AdmobCustomEvent {

    @NotNull
    public static MediationRewardedAd createRewardedAd(@NotNull MediationRewardedAdConfiguration adConfiguration) {
        return AdmobRewardedEvent::showAd;
    }

    @Override
    public final Object createAd(MediationAdConfiguration adConfiguration) {
        return createRewardedAd((MediationRewardedAdConfiguration)adConfiguration);
    }

    /**
     * The body is empty, so a show request returns without displaying anything or granting a
     * reward.
     */
    public static final void showAd(Context context) {
    }

}
