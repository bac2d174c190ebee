/*
 * Collector that casts each emitted value to ArgumentItem and passes it to the handler's handle
 * method, so the handler sees items one at a time in emission order.
 */
package com.fenrerix.p.flow;

import com.fenrerix.model.ArgumentItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class HandlerCollector implements FlowCollector {
    public final ArgumentHandler handler;

    public HandlerCollector(ArgumentHandler argumentHandler) {
        this.handler = argumentHandler;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = this.handler.handle((ArgumentItem) obj, continuation);
        // Passing the COROUTINE_SUSPENDED marker back lets the emitting flow suspend until the
        // handler resumes; any other result is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
