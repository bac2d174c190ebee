/*
 * Turns a State flow into a Boolean flow. Every collect call runs the source through a new
 * AcceptAllStateCollector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllStateFlow(
    private val flow: Flow<State>,
    private val core: AbstractCore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AcceptAllStateCollector(collector, core))
    }
}
