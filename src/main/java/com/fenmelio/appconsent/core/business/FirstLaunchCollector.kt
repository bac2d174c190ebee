/*
 * Collects boolean events: every value is logged, and only a true value triggers the onReady
 * callback and then a core data sync.
 */
package com.fenmelio.appconsent.core.business

import io.sfbx.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class FirstLaunchCollector(
    private val onReady: () -> Unit,
    private val core: AbstractCore
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {

        ACLogger.d(AbstractCore.tag,  ":: firstLaunch :: New UUID Event received: $value")

        if (value) {
            ACLogger.d(AbstractCore.tag, ":: firstLaunch :: UUID is ready")
            // onReady runs before syncData, so the caller hears of readiness first.
            onReady()
            core.syncData()
        }

    }
}
