/*
 * Wraps a block and an interval in a FlowProducer and returns a cold Flow that runs it.
 */
package com.fenrerix.core.flow;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class FlowFactory {

    public static Flow createFlow(long interval, Function1 block) {
        return FlowKt.flow(new FlowProducer(block, interval, null));
    }
}
