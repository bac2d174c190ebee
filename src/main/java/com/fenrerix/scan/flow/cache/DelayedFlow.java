/*
 * Wraps an upstream flow so that each collection sends its items through a DelayedCollector, set
 * up with the owning DelayedSource and a fixed delayMillis.
 */
package com.fenrerix.scan.flow.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelayedFlow implements Flow {
    public final Flow upstream;
    public final DelayedSource owner;
    /**
     * Fixed at construction and passed unchanged to every DelayedCollector this flow creates.
     */
    public final long delayMillis;

    public DelayedFlow(Flow flow, DelayedSource owner, long delayMillis) {
        this.upstream = flow;
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation $completion) {
        Object objCollect = this.upstream.collect(new DelayedCollector(flowCollector, this.owner, this.delayMillis), $completion);
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
