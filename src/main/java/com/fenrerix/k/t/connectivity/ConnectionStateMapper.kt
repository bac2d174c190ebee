/*
 * Adapts a collector of Kind3 values so it can receive SentinelPolicy values: each
 * EmptyFunctionHolder is forwarded as Kind1 and each NullPolicySentinel as Kind2, in arrival
 * order.
 */
package com.fenrerix.k.t.connectivity

import com.fenrerix.sensors.Kind1
import com.fenrerix.sensors.Kind2
import com.fenrerix.sensors.Kind3
import com.fenrerix.sentinel.impl.NullPolicySentinel
import com.fenrerix.dao2.EmptyFunctionHolder
import com.fenrerix.sentinel.impl.policy.SentinelPolicy

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateMapper(
    private val downstream: FlowCollector<Kind3>,
) : FlowCollector<SentinelPolicy> {
    override suspend fun emit(value: SentinelPolicy) {
        val mapped = when (value) {
            is EmptyFunctionHolder        -> Kind1
            is NullPolicySentinel       -> Kind2
        }
        downstream.emit(mapped)
    }
}
