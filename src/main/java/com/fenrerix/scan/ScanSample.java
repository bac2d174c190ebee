/*
 * Immutable pair of a sample timestamp and an RSSI that may be null.
 */
package com.fenrerix.scan;

public final class ScanSample {
    public final long timestamp;
    public final Integer rssi;

    public ScanSample(long timestamp, Integer rssi) {
        this.timestamp = timestamp;
        this.rssi = rssi;
    }
}
