package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

// Stores each state as the temporary state and emits whether that succeeded.
class RefuseAllMapCollector(private val collector: FlowCollector<Boolean>, private val core: AbstractCore) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        // Writes the temporary state only, not the saved one; downstream gets the save result.
        core.mStateDao.saveTemporaryState(value).also {
            collector.emit(it)
        }
    }
}
