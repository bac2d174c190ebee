/*
 * Adapts a plain RemoteTheme callback into a FlowCollector, so a flow such as RemoteThemeFlow can
 * be collected into it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * Remote theme success collector.
 */
class RemoteThemeSuccessCollector(
    private val success: (RemoteTheme) -> Unit
) : FlowCollector<RemoteTheme> {
    override suspend fun emit(value: RemoteTheme) = success(value)
}
