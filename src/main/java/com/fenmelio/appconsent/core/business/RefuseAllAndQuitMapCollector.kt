/*
 * Used by RefuseAllAndQuitFlow, it writes each State with core.mStateDao.save rather than
 * saveTemporaryState as RefuseAllMapCollector does.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

// Saves each state and emits whether that succeeded.
class RefuseAllAndQuitMapCollector(private val collector: FlowCollector<Boolean>, private val core: AbstractCore) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        // Downstream is only emitted to after save returns, so results arrive in state order.
        core.mStateDao.save(value).also {
            collector.emit(it)
        }
    }
}
