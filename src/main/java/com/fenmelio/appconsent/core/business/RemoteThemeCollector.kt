/*
 * Maps each Configuration it receives through toRemoteTheme and emits the result to the wrapped
 * collector, one for one.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme internal receiver to map configuration to theme.
 */
class RemoteThemeCollector(
    private val collector: FlowCollector<RemoteTheme>
) : FlowCollector<Configuration> {
    override suspend fun emit(value: Configuration) {
        // Conversion runs before emission, so an exception from toRemoteTheme leaves emit without
        // reaching the downstream collector.
        collector.emit(value.toRemoteTheme())
    }
}
