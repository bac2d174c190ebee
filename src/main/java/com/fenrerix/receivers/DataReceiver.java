package com.fenrerix.receivers;

import android.content.Intent;

import com.fenrerix.platform.events.receiver.IntentReceiver;

/**
 * Receives intents and deliberately ignores them.
 */
public final class DataReceiver extends IntentReceiver {
    @Override
    public final void onIntent(Intent intent) {
    }
}
