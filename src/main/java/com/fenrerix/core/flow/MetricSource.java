/*
 * Interface pairing two flows, each with a matching long value accessor.
 */
package com.fenrerix.core.flow;

import kotlinx.coroutines.flow.Flow;

public interface MetricSource {
    Flow flowA();

    long valueA();

    Flow flowB();

    long valueB();
}
