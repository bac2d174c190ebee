package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme from server internal receiver to map configuration to theme.
 */
class RemoteThemeFromServerCollector(
    private val collector: FlowCollector<RemoteTheme>
) : FlowCollector<Configuration> {
    /**
     * Maps with the same conversion as the assets path, so themes from either source match for the
     * same configuration.
     */
    override suspend fun emit(value: Configuration) {
        collector.emit(value.toRemoteTheme())
    }
}
