/*
 * Flow decorator in which each collect call builds a fresh DelegatingCollector for its own
 * collector, so separate collections share only the delegate flow.
 */
package com.fenrerix.support.pending;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that collects the wrapped flow through a {@link DelegatingCollector} around the downstream
 * collector.
 */
public final class CollectFlow implements Flow {

    public final Flow flow;

    public CollectFlow(Flow delegate) {
        this.flow = delegate;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.flow.collect(new DelegatingCollector(collector), continuation);
        // This follows the suspend-function convention: the COROUTINE_SUSPENDED marker passes up
        // unchanged so the caller suspends too, and any other result means collection finished,
        // which is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
