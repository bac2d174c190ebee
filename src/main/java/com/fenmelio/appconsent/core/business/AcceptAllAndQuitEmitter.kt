/*
 * Emits one AllowAll action to the collector, and reads the temporary state only when
 * excludeGeoloc is true.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AbstractCore.emitAllowAllAndQuit(
    collector: FlowCollector<AllowAll>,
    excludeGeoloc: Boolean
) {
    val all = if (excludeGeoloc) {
        val state = mStateDao.getTemporaryState()
        // Whatever this derives from the temporary state becomes the AllowAll argument.
        val disabled = tryToExtractPurposeGeolocFrom(state)
        AllowAll(disabled)
    } else {
        AllowAll()
    }
    collector.emit(all)
}
