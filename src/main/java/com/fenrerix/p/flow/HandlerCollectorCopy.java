/*
 * Collector with the same behaviour as HandlerCollector: each emitted value is cast to
 * ArgumentItem and handed to the handler's handle method in emission order.
 */
package com.fenrerix.p.flow;

import com.fenrerix.model.ArgumentItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class HandlerCollectorCopy implements FlowCollector {
    public final ArgumentHandler handler;

    public HandlerCollectorCopy(ArgumentHandler argumentHandler) {
        this.handler = argumentHandler;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = this.handler.handle((ArgumentItem) obj, continuation);
        // The suspension marker is passed through unchanged; any other handler result is reported
        // as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
