/*
 * Turns a ScanProvider into a MetricSource with two flows. The interval flow comes from
 * FlowFactory.createFlow, driven by a ThrottledPollTask. The event flow is fed through
 * callbackFlow and wrapped in ThrottledFlow. Both the task and the wrapper receive this source,
 * which gives them scanner and activeCount. Each flow is offered only when Checks.isNonNegative
 * accepts the matching field.
 */
package com.fenrerix.scan.flow;

import com.fenrerix.sensors.FallbackCallbackProducer;
import com.fenrerix.sensors.PrimaryCallbackProducer;
import com.fenrerix.sensors.ScanProvider;
import com.fenrerix.core.Checks;
import com.fenrerix.core.flow.FlowFactory;
import com.fenrerix.core.flow.MetricSource;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ThrottledSource implements MetricSource {
    public final long startId;
    public final long intervalMillis;
    public final ScanProvider scanner;
    /**
     * Starts at zero for each instance; this class only creates it.
     */
    public final AtomicLong activeCount;

    public ThrottledSource(long startId, long intervalMillis, ScanProvider scanner) {
        this.startId = startId;
        this.intervalMillis = intervalMillis;
        this.scanner = scanner;
        this.activeCount = new AtomicLong(0L);
    }

    public final Flow throttledFlow() {
        return FlowFactory.createFlow(intervalMillis, new ThrottledPollTask(this, null));
    }

    /**
     * Scanner state is read when the flow is built, not when it is collected. If isEnabled was
     * false, the result stays empty even after scanning is turned on. usePrimaryCallback likewise
     * picks the primary or the fallback producer once, at build time.
     */
    public final Flow callbackScanFlow() {
        ScanProvider scanner = this.scanner;
        return new ThrottledFlow(
                !((Boolean) scanner.isEnabled.invoke()).booleanValue()
                        ? FlowKt.emptyFlow()
                        : ((Boolean) scanner.usePrimaryCallback.invoke()).booleanValue()
                                ? FlowKt.callbackFlow(new PrimaryCallbackProducer(scanner, null))
                                : FlowKt.callbackFlow(new FallbackCallbackProducer(scanner, null)),
                this);
    }

    @Override
    public final Flow intervalFlow() {
        if (Checks.isNonNegative(intervalMillis)) {
            return throttledFlow();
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
            return callbackScanFlow();
        }
        return FlowKt.emptyFlow();
    }

    @Override
    public final long getIntervalMillis() {
        return intervalMillis;
    }
}
