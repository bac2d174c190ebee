/*
 * Turns each upstream State into a Boolean by passing it to saveTemporaryState and emitting that
 * result downstream.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

class StackStatusCollector(val collector: FlowCollector<Boolean>, val core: AbstractCore) : FlowCollector<State> {
  override suspend fun emit(value: State) {
    collector.emit(core.mStateDao.saveTemporaryState(value))
  }
}
