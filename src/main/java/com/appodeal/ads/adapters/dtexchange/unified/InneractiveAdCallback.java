/*
 * Relays events from the DT Exchange (Fyber Inneractive) SDK to the Appodeal unified view-ad
 * callback held in one shared field. It covers both request outcomes and view events. Clicks,
 * display errors, load failures and impression revenue are forwarded; expand, resize, collapse and
 * navigation events are dropped. Every override is final, so subclasses cannot change these
 * mappings. Being abstract, the class leaves any listener method it does not implement to
 * subclasses.
 */
package com.appodeal.ads.adapters.dtexchange.unified;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.utils.Log;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InneractiveAdCallback implements InneractiveAdSpot.RequestListener,
    InneractiveAdViewEventsListenerWithImpressionData {

    /**
     * Receives every forwarded event. It is set once in the constructor and is public, so
     * subclasses can also report through it.
     */
    @NotNull
    public final UnifiedViewAdCallback callback;

    public InneractiveAdCallback(@NotNull UnifiedViewAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdClicked(@Nullable InneractiveAdSpot unused) {
        callback.onAdClicked();
    }

    /**
     * Expand, resize, collapse, external-app and internal-browser events have no unified
     * counterpart and are ignored.
     */
    @Override
    public final void onAdExpanded(@Nullable InneractiveAdSpot unused) {

    }

    @Override
    public final void onAdResized(@Nullable InneractiveAdSpot unused) {

    }

    @Override
    public final void onAdCollapsed(@Nullable InneractiveAdSpot unused) {

    }

    @Override
    public final void onAdWillOpenExternalApp(@Nullable InneractiveAdSpot unused) {

    }

    @Override
    public final void onAdWillCloseInternalBrowser(@Nullable InneractiveAdSpot inneractiveAdSpot) {

    }

    @Override
    public final void onAdEnteredErrorState(
            @Nullable InneractiveAdSpot unused,
            @Nullable InneractiveUnitController.AdDisplayError adDisplayError) {
        // String.valueOf turns a null display error into the text "null", so logging never fails
        // on a missing error.
        callback.printError(String.valueOf(adDisplayError), null);
        // Any display error is reported as a failed show.
        callback.onAdShowFailed();
    }

    /**
     * Revenue is reported only by the impression-data overload below; this plain impression signal
     * is ignored.
     */
    @Override
    public final void onAdImpression(@Nullable InneractiveAdSpot ad) {
        // Do nothing
    }

    @Override
    public final void onInneractiveFailedAdRequest(
            @Nullable InneractiveAdSpot unused,
            @Nullable InneractiveErrorCode errorCode) {
        // The raw SDK code is logged before it is translated.
        callback.printError(String.valueOf(errorCode), null);
        LoadingError loadError;
        if (errorCode != null) {
            // Several SDK codes map to one unified error. For example, CONNECTION_TIMEOUT,
            // IN_FLIGHT_TIMEOUT and LOAD_TIMEOUT all become TimeoutError, and any code not listed
            // falls to InternalError.
            switch (errorCode) {
                case NO_FILL:
                    loadError = LoadingError.NoFill;
                    break;
                case CONNECTION_ERROR:
                    loadError = LoadingError.ConnectionError;
                    break;
                case CONNECTION_TIMEOUT:
                case IN_FLIGHT_TIMEOUT:
                case LOAD_TIMEOUT:
                    loadError = LoadingError.TimeoutError;
                    break;
                case CANCELLED:
                    loadError = LoadingError.Canceled;
                    break;
                case UNKNOWN_APP_ID:
                case SPOT_DISABLED:
                case INVALID_INPUT:
                    loadError = LoadingError.IncorrectAdunit;
                    break;
                case SERVER_INVALID_RESPONSE:
                    loadError = LoadingError.IncorrectCreative;
                    break;
                case ERROR_CODE_NATIVE_VIDEO_NOT_SUPPORTED:
                    loadError = LoadingError.AdTypeNotSupportedInAdapter;
                    break;
                default:
                    loadError = LoadingError.InternalError;
                    break;
            }
        } else {
            // Without an SDK code, null is passed on as the load error.
            loadError = null;
        }
        callback.onAdLoadFailed(loadError);
    }

    @Override
    public final void onAdImpression(@Nullable InneractiveAdSpot unused, @Nullable ImpressionData data) {
        ImpressionLevelData impressionLevelData = null;
        // If reading the impression data throws, the exception is logged and impressionLevelData
        // stays null. Revenue is then still reported below, just without data.
        try {
            if (data != null) {
                // Value and currency are taken only when pricing exists, and are null otherwise.
                // The demand source is passed through unchanged.
                impressionLevelData = new ImpressionLevelData(null,
                        null,
                        data.getPricing() != null ? data.getPricing().getValue() : null,
                        data.getPricing() != null ? data.getPricing().getCurrency() : null,
                        null, data.getDemandSource());
            }
        } catch (Exception e) {
            Log.log(e);
        }
        // Runs on every impression-data event, even when data is null.
        callback.onAdRevenueReceived(impressionLevelData);
    }
}
