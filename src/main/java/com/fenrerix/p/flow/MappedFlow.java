/*
 * Flow over an ArgumentSource; collecting it wraps the downstream collector in a CollectorWrapper
 * and collects the source with that wrapper, and ConvertedFlow takes a MappedFlow as its own
 * source.
 */
package com.fenrerix.p.flow;

import com.fenrerix.arguments.ArgumentSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow source;

    public MappedFlow(ArgumentSource argumentSource) {
        this.source = argumentSource;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = source.collect(new CollectorWrapper(flowCollector), continuation);
        // The COROUTINE_SUSPENDED marker is passed back so the caller can suspend; a completed
        // collection is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
