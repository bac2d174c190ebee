/*
 * Emits one AllowAll action, and reads the temporary state only when excludeGeoloc is true. Its
 * logic matches emitAllowAllAndQuit step for step.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AbstractCore.emitAllowAll(
    collector: FlowCollector<AllowAll>,
    excludeGeoloc: Boolean
) {
    val all = if (excludeGeoloc) {
        val state = mStateDao.getTemporaryState()
        val disabled = tryToExtractPurposeGeolocFrom(state)
        AllowAll(disabled)
    } else {
        AllowAll()
    }
    collector.emit(all)
}
