package com.fenrerix.support.pending;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenrerix.receivers.AdReceiver;

/**
 * Builds the broadcast {@link PendingIntent} targeted at {@link AdReceiver}.
 */
public abstract class AdPendingIntents {
    public static PendingIntent getAdPendingIntent(Context context, int requestCode) {
        // Route to the ad broadcast receiver.
        var component = new ComponentName(context.getApplicationContext(), AdReceiver.class);
        // Naming the component makes the intent explicit; the action string plays no part in
        // delivery.
        var action = new Intent("bundle").setComponent(component);
        // On S+ the mutability flag must be explicit; this intent is mutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_UPDATE_CURRENT means a later call with the same request code replaces the extras of
        // the existing intent.
        return PendingIntent.getBroadcast(context, requestCode, action, flags);
    }
}
