/*
 * Receives system broadcasts for a ScanReceiverConfig and moves their handling off the caller by
 * launching a BroadcastTask in the background coroutine scope.
 */
package com.fenrerix.scan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrerix.coroutines.TaskScheduler;
import com.fenrerix.async.coroutines.scope.CoroutineScopes;

public final class ScanBroadcastReceiver extends BroadcastReceiver {
    public final ScanReceiverConfig owner;

    public ScanBroadcastReceiver(ScanReceiverConfig scanReceiverConfig) {
        this.owner = scanReceiverConfig;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ScanReceiverConfig scanReceiverConfig = this.owner;
        // getClass throws NullPointerException at once if owner is null.
        scanReceiverConfig.getClass();
        String action = intent != null ? intent.getAction() : null;
        if (context != null && action != null) {
            scanReceiverConfig.clock.getClass();
            long nowMillis = Long.valueOf(System.currentTimeMillis()).longValue();
            // Broadcasts that arrive while the clock reads earlier than the shared lastScanMillis
            // are dropped, and an equal time still runs. Example: with lastScanMillis at 1000, a
            // time of 999 launches nothing, while 1000 launches a task.
            if (nowMillis >= ScanReceiverConfig.lastScanMillis) {
                TaskScheduler.launchIn(CoroutineScopes.backgroundScope(), null, new BroadcastTask(scanReceiverConfig, nowMillis, action, context, intent, null), 3);
            }
        }
    }
}
