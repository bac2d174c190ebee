/*
 * Groups the settings and collaborators for scan broadcasts: the context, a time window, found and
 * result callbacks, and a wall clock. It also holds a listener and a receiver that both keep this
 * config, and an intent filter for the Bluetooth device-found and Wi-Fi scan-results actions.
 */
package com.fenrerix.scan.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.fenrerix.handlers.FoundHandler;
import com.fenrerix.handlers.ResultHandler;
import com.fenrerix.handlers.ResultSink;

import kotlin.jvm.functions.Function1;

public final class ScanReceiverConfig {
    public final Context context;
    public final long windowMillis;
    public final Function1 onFound;
    public final Function1 onResult;
    public final boolean enabled;
    public final WallClock clock;
    public final ScanListener listener;
    public final ScanBroadcastReceiver receiver;
    public final IntentFilter filter;
    /**
     * Static and volatile, so every instance and every thread reads one shared value. The receiver
     * skips broadcasts while the clock is still before it.
     */
    public static volatile long lastScanMillis;
    public static volatile ResultSink sink;

    public ScanReceiverConfig(Context context, long windowMillis, FoundHandler onFound, ResultHandler onResult) {
        this.context = context;
        this.windowMillis = windowMillis;
        this.onFound = onFound;
        this.onResult = onResult;
        this.enabled = false;
        this.clock = WallClock.INSTANCE;
        this.listener = new ScanListener(this);
        this.receiver = new ScanBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        this.filter = intentFilter;
    }
}
