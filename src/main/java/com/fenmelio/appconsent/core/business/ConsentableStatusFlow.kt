/*
 * Wraps a State flow so that collecting it yields Booleans: each collection subscribes to the
 * source with a new ConsentableStatusCollector bound to this core.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConsentableStatusFlow(
    private val source: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            ConsentableStatusCollector(
                collector,
                core,
            )
        )
    }
}
