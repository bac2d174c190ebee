/*
 * Turns a State flow into a Boolean flow: collecting it collects the wrapped flow through
 * RefuseAllAndQuitMapCollector, one Boolean per State.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefuseAllAndQuitFlow(private val flow: Flow<State>, private val core: AbstractCore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(RefuseAllAndQuitMapCollector(collector, core))
}
