/*
 * Supplies a flow body that emits every key of the consent map, in the map's own iteration order.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentIdsFlowBody(
    private val consents: Map<Int, ConsentStatus>
) {
    suspend fun FlowCollector<Int>.collect() {
        consents.keys.forEach {
            emit(it)
        }
    }
}
