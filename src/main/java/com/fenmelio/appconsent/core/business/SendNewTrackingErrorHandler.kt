/*
 * Error handler for State flows that drops the throwable and emits nothing to the collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

object SendNewTrackingErrorHandler {
    @Suppress("unused_parameter")
    suspend fun handle(collector: FlowCollector<State>, e: Throwable) {
        // Nothing to do
    }
}
