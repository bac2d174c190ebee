/*
 * Turns each incoming State into a Boolean by saving it through core.mStateDao.saveTemporaryState,
 * then emits that result to the wrapped downstream collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class ConsentableStatusCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val mergeAll = core.mStateDao.saveTemporaryState(value)
        collector.emit(mergeAll)
    }
}
