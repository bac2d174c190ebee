package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme flow from server, which maps configuration to remote theme.
 */
class RemoteThemeFromServerFlow(
    private val upstream: Flow<Configuration>
) : Flow<RemoteTheme> {
    /**
     * Cold, so each collect starts the upstream request again. Errors and cancellation reach
     * whoever collects this flow.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        upstream.collect(RemoteThemeFromServerCollector(collector))
    }
}
