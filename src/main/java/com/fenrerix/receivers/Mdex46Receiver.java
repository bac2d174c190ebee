package com.fenrerix.receivers;

import android.content.Intent;

import com.fenrerix.platform.events.receiver.IntentReceiver;
import com.fenrerix.core.runtime.diagnostics.checks.DebugChecks;

/**
 * Each received intent triggers the debug checks, whatever the intent contains.
 */
public final class Mdex46Receiver extends IntentReceiver {
    @Override
    public final void onIntent(Intent intent) {
        // Runs on every intent; the intent argument is not read.
        DebugChecks.run();
    }
}
