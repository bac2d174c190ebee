/*
 * Saves each incoming State through mStateDao.saveTemporaryState and emits the returned Boolean
 * downstream, one for every State received.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllStateCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore
) : FlowCollector<State> {

    override suspend fun emit(value: State) {
        val result = core.mStateDao.saveTemporaryState(value)
        collector.emit(result)
    }
}
