/*
 * Listens to AdMob events for one MREC AdView and forwards them to the Appodeal MREC callback.
 * Clicks pass straight through. Failures are logged and mapped to a LoadingError. A load counts as
 * a success only when the view has response info and AdmobMediation.createImpressionLevelData
 * yields data for it. On success a revenue listener is attached and the view is handed over
 * together with that data. Otherwise NoFill is reported.
 */
package com.appodeal.ads.adapters.admobmediation.mrec;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediation;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class MrecAdListener extends AdListener {
    /**
     * This must be the view this listener is attached to, because its response info is read when
     * the load finishes.
     */
    public final AdView adView;
    public final UnifiedMrecCallback mrecCallback;

    /**
     * Creates an instance of {@link MrecAdListener}.
     *
     * @param adView      The Admob Mrec view container.
     * @param mrecCallback Used to notify listeners of ad events.
     */
    public MrecAdListener(AdView adView, UnifiedMrecCallback mrecCallback) {
        this.adView = adView;
        this.mrecCallback = mrecCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        mrecCallback.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        mrecCallback.printError(loadAdError.getMessage(), loadAdError.getCode());
        mrecCallback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded() {
        // If the response info is null, createImpressionLevelData is skipped and the result falls
        // through to the NoFill branch.
        ImpressionLevelData adRevenue = adView.getResponseInfo() != null ? AdmobMediation.createImpressionLevelData(adView.getResponseInfo()) : null;
        if (adRevenue != null) {
            adView.setOnPaidEventListener(new UnifiedAdRevenueListener(this.mrecCallback, adView.getResponseInfo()));
            // The callback receives the AdView itself as the ad to display, along with its
            // impression data.
            this.mrecCallback.onAdLoaded(adView, adRevenue);
        } else {
            // No impression data means the custom event price limit was reached.
            LoadingError e = LoadingError.NoFill;
            this.mrecCallback.printError("Admob Mediation - custom event price limit reached", e.getCode());
            this.mrecCallback.onAdLoadFailed(e);
        }
    }
}
