/*
 * Decorates an upstream flow so that every collection passes through a ThrottledCollector, built
 * from the downstream collector and the owning ThrottledSource.
 */
package com.fenrerix.scan.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlow implements Flow {
    public final Flow upstream;
    public final ThrottledSource transform;

    public ThrottledFlow(Flow flow, ThrottledSource throttledSource) {
        this.upstream = flow;
        this.transform = throttledSource;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation $completion) {
        Object objCollect = this.upstream.collect(new ThrottledCollector(flowCollector, this.transform), $completion);
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
