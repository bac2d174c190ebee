/*
 * Answers a native custom-event request by casting the configuration to its native type and
 * returning a new AdmobNativeAd built without data from it.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

public final class AdmobNativeEvent extends AdmobCustomEvent {
    @Override
    public final Object createAd(MediationAdConfiguration adConfiguration) {
        MediationNativeAdConfiguration nativeConfiguration = (MediationNativeAdConfiguration)adConfiguration;
        return new AdmobNativeAd();
    }

}
