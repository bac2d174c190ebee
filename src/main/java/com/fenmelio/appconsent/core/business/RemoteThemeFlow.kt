/*
 * Turns a Configuration flow into a RemoteTheme flow without buffering anything of its own.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme flow, which maps configuration to remote theme.
 */
class RemoteThemeFlow(
    private val upstream: Flow<Configuration>
) : Flow<RemoteTheme> {
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        // Each collect call collects the upstream again, wrapping the downstream in a fresh
        // RemoteThemeCollector that converts every value.
        upstream.collect(RemoteThemeCollector(collector))
    }
}
