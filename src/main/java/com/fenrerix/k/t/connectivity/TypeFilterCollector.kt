/*
 * Passes on only values that are NullSentinel instances, suspending until downstream accepts them;
 * anything else, null included, is dropped silently.
 */
package com.fenrerix.k.t.connectivity

import com.fenrerix.sentinel.NullSentinel

import kotlinx.coroutines.flow.FlowCollector

internal class TypeFilterCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is NullSentinel) {
            downstream.emit(value)
        }
    }
}
