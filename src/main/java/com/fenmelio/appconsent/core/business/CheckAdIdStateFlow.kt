/*
 * Exposes a flow of advertising IDs as a Unit flow, running each ID through a new
 * CheckAdIdCollector on every collect call.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckAdIdStateFlow(
    private val flow: Flow<String>,
    private val core: AbstractCore
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(CheckAdIdCollector(collector, core))
    }
}
