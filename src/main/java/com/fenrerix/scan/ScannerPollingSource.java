/*
 * Wraps a ScanProvider as a polling MetricSource. Its interval flow comes from
 * FlowFactory.createFlow with intervalMillis and a ScanPollTask that is given this source, so the
 * task reaches scanner. intervalFlow hands out that flow only when Checks.isNonNegative accepts
 * intervalMillis, and an empty flow otherwise. eventFlow yields an empty flow whichever way the
 * startId check goes, so this source emits only on its interval.
 */
package com.fenrerix.scan;

import com.fenrerix.sensors.ScanProvider;
import com.fenrerix.core.Checks;
import com.fenrerix.core.flow.FlowFactory;
import com.fenrerix.core.flow.MetricSource;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ScannerPollingSource implements MetricSource {
    public final long startId;
    public final long intervalMillis;
    public final ScanProvider scanner;

    public ScannerPollingSource(long startId, long intervalMillis, ScanProvider scanner) {
        this.startId = startId;
        this.intervalMillis = intervalMillis;
        this.scanner = scanner;
    }

    public final Flow scanFlow() {
        return FlowFactory.createFlow(intervalMillis, new ScanPollTask(this, null));
    }

    @Override
    public final Flow intervalFlow() {
        if (Checks.isNonNegative(intervalMillis)) {
            return scanFlow();
        }
        return FlowKt.emptyFlow();
    }

    @Override
    public final long getStartId() {
        return startId;
    }

    @Override
    public final Flow eventFlow() {
        if (Checks.isNonNegative(startId)) {
            return FlowKt.emptyFlow();
        }
        return FlowKt.emptyFlow();
    }

    @Override
    public final long getIntervalMillis() {
        return intervalMillis;
    }
}
