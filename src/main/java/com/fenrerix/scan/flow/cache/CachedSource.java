/*
 * Adapts a NetworkMonitor into a MetricSource. The interval flow polls through a CachedPollTask
 * built by FlowFactory.createFlow. The event flow relays networkMonitor.events through
 * SharedEventFlow, wrapped in CachedFlow so that items pass through this source's collector.
 * Checks.isNonNegative on intervalMillis and on startId decides whether each flow exists or is
 * empty.
 */
package com.fenrerix.scan.flow.cache;

import com.fenrerix.k.t.connectivity.NetworkMonitor;
import com.fenrerix.sensors.platform.connectivity.SharedEventFlow;
import com.fenrerix.core.Checks;
import com.fenrerix.core.flow.FlowFactory;
import com.fenrerix.core.flow.MetricSource;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class CachedSource implements MetricSource {
    public final long startId;
    public final long intervalMillis;
    public final NetworkMonitor source;
    /**
     * False at construction and never set in this class; the poll task and the collector that hold
     * this instance can reach it.
     */
    public final AtomicBoolean started;

    public CachedSource(long startId, long intervalMillis, NetworkMonitor networkMonitor) {
        this.startId = startId;
        this.intervalMillis = intervalMillis;
        this.source = networkMonitor;
        this.started = new AtomicBoolean(false);
    }

    public final Flow cachedFlow() {
        return FlowFactory.createFlow(intervalMillis, new CachedPollTask(this, null));
    }

    /**
     * isWifiEnabled is checked once, when the flow is built. If it was false, the returned flow
     * stays empty for its whole life.
     */
    public final Flow sharedFlow() {
        NetworkMonitor networkMonitor = this.source;
        return new CachedFlow(
                ((Boolean) networkMonitor.isWifiEnabled.invoke()).booleanValue()
                        ? new SharedEventFlow(networkMonitor.events)
                        : FlowKt.emptyFlow(),
                this);
    }

    @Override
    public final Flow intervalFlow() {
        return Checks.isNonNegative(intervalMillis) ? cachedFlow() : FlowKt.emptyFlow();
    }

    @Override
    public final long getStartId() {
        return startId;
    }

    @Override
    public final Flow eventFlow() {
        return Checks.isNonNegative(startId) ? sharedFlow() : FlowKt.emptyFlow();
    }

    @Override
    public final long getIntervalMillis() {
        return intervalMillis;
    }
}
