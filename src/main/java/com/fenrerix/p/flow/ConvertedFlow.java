/*
 * Flow that, when collected, collects its source MappedFlow through a TransformingCollector built
 * from the downstream collector and the handler, so each source value goes through that wrapper
 * before reaching the caller's collector.
 */
package com.fenrerix.p.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConvertedFlow implements Flow {
    public final Flow source;
    public final ArgumentHandler handler;

    public ConvertedFlow(MappedFlow mappedFlow, ArgumentHandler argumentHandler) {
        this.source = mappedFlow;
        this.handler = argumentHandler;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object collect = this.source.collect(new TransformingCollector(collector, this.handler), completion);
        // Returning the COROUTINE_SUSPENDED marker unchanged lets the caller suspend; any
        // completed result is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
