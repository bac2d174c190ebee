package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme flow from assets, which maps configuration to remote theme.
 */
class RemoteThemeFromAssetsFlow(
    private val upstream: Flow<Configuration>
) : Flow<RemoteTheme> {
    /**
     * Cold, so each collect reads the upstream configuration again. Errors reach whoever collects
     * this flow.
     */
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        upstream.collect(RemoteThemeFromAssetsCollector(collector))
    }
}
