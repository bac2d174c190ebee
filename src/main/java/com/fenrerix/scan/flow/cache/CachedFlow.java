/*
 * Wraps an upstream flow so that each collection routes its items through a CachedCollector, which
 * is given the downstream collector and the CachedSource.
 */
package com.fenrerix.scan.flow.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CachedFlow implements Flow {
    public final Flow upstream;
    public final CachedSource cache;

    public CachedFlow(Flow flow, CachedSource cachedSource) {
        this.upstream = flow;
        this.cache = cachedSource;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation $completion) {
        Object objCollect = this.upstream.collect(new CachedCollector(flowCollector, this.cache), $completion);
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
