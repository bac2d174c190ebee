/*
 * Emits exactly one DenyAll action, typed CONTINUE_WITHOUT_ACCEPTING when requested, and
 * optionally carrying the geolocation purpose read from the temporary state.
 */
package com.fenmelio.appconsent.core.business

import ac.Models

import com.fenmelio.appconsent.core.model.reducer.action.DenyAll

import kotlinx.coroutines.flow.FlowCollector

suspend fun refuseAllBody(
        collector: FlowCollector<DenyAll>,
        continueWithoutAccepting: Boolean,
        excludeGeoloc: Boolean,
        core: AbstractCore
) {
    // With continueWithoutAccepting false, consentType stays null.
    val c = if (continueWithoutAccepting) Models.Consent.EnumConsentType.CONTINUE_WITHOUT_ACCEPTING else null
    if (excludeGeoloc) {
        val temporaryState = core.mStateDao.temporaryState
        // The extracted result becomes DenyAll's first argument, replacing the default used in the
        // else branch.
        core.tryToExtractPurposeGeolocFrom(temporaryState)
                .also {
                    collector.emit(DenyAll(it, c))
                }
    } else {
        // The first parameter keeps its default value here.
        collector.emit(DenyAll(consentType = c))
    }
}
