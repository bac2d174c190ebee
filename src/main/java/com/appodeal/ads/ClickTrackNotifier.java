/*
 * Forwards the outcome of a click-tracking attempt to an optional listener. The static notify
 * methods deliver it at once on the calling thread. The post methods queue the same call on
 * MainHandlerHolder.handler. When the listener is null, every notification does nothing.
 */
package com.appodeal.ads;

import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ClickTrackNotifier {
    @Nullable
    public final UnifiedAdCallbackClickTrackListener listener;

    public ClickTrackNotifier(@Nullable UnifiedAdCallbackClickTrackListener listener) {
        this.listener = listener;
    }

    public static final void notifyTrackError(ClickTrackNotifier clickTrackNotifier) {
        UnifiedAdCallbackClickTrackListener trackListener = clickTrackNotifier.listener;
        if (trackListener != null) {
            trackListener.onTrackError();
        }

    }

    public static final void notifyTrackSuccess(ClickTrackNotifier clickTrackNotifier, JSONObject result) {
        UnifiedAdCallbackClickTrackListener trackListener = clickTrackNotifier.listener;
        if (trackListener != null) {
            trackListener.onTrackSuccess(result);
        }

    }


    public final void postTrackError() {
        // The lambda captures this and result, so the listener field is read when the queued task
        // runs, not when it is posted.
        MainHandlerHolder.handler.post(() -> {
            notifyTrackError(this);
        });
    }

    public final void postTrackSuccess(@Nullable JSONObject result) {
        MainHandlerHolder.handler.post(() -> {
            notifyTrackSuccess(this, result);
        });
    }

}
