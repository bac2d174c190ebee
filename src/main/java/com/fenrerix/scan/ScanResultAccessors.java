/*
 * Static helpers read fields from an Android ScanResult, boxing the RSSI and turning the
 * nanosecond scan timestamp into wall-clock milliseconds.
 */
package com.fenrerix.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.fenrerix.core.device.time.clock.BootClock;

import java.util.concurrent.TimeUnit;

public abstract class ScanResultAccessors {
    public static final Integer getRssi(ScanResult $this$rssi) {
        return $this$rssi.getRssi();
    }

    public static final BluetoothDevice getDevice(ScanResult $this$device) {
        return $this$device.getDevice();
    }

    /**
     * Example: 5,000,000,000 ns becomes 5,000 ms, and then bootTimeMillis is added. toMillis
     * truncates, so 1,999,999 ns gives 1 ms. The boot time is read through getValue on every call.
     */
    public static final Long getTimestampMillis(ScanResult $this$timestampMillis) {
        Number numberTimestampNanos = $this$timestampMillis.getTimestampNanos();
        Long timestampMillis;
        if (numberTimestampNanos != null) {
            long tsNanos = numberTimestampNanos.longValue();
            // shifts the since-boot timestamp by the boot time to get wall-clock millis
            timestampMillis = Long.valueOf(TimeUnit.NANOSECONDS.toMillis(tsNanos) + ((Number) BootClock.bootTimeMillis.getValue()).longValue());
        } else {
            timestampMillis = null;
        }
        return timestampMillis;
    }

    public static final ScanRecord getScanRecord(ScanResult $this$scanRecord) {
        return $this$scanRecord.getScanRecord();
    }
}
