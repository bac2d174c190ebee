package com.fenrerix.receivers;

import android.content.Intent;

import com.fenrerix.platform.events.receiver.IntentReceiver;

/**
 * Receives intents but takes no action on any of them.
 */
public final class PubReceiver extends IntentReceiver {
    @Override
    public final void onIntent(Intent intent) {
    }
}
