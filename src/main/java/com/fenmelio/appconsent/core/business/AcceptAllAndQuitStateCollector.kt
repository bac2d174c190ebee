/*
 * Saves each incoming State through mStateDao.save, not saveTemporaryState, and passes the
 * returned Boolean downstream, one per State.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitStateCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore
) : FlowCollector<State> {

    override suspend fun emit(value: State) {
        val result = core.mStateDao.save(value)
        collector.emit(result)
    }
}
