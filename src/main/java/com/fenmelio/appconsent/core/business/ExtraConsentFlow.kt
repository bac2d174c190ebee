/*
 * Applies one extra consent by finding the cached consentable with the given extraId, setting its
 * status from the map, and saving consents after the map's last key.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

@Suppress("RedundantSuspendModifier")
private suspend fun extraConsentFlow(
    core: AbstractCore,
    consents: Map<String, ConsentStatus>,
    extraId: String,
): Flow<Boolean> {
    val consentable = core.consentablesInCache.firstOrNull { it.extraId == extraId }
    // With no matching consentable the id falls back to -1, and a key missing from the map falls
    // back to UNDEFINED.
    val id = consentable?.id ?: -1
    return core.setConsentableStatus(id, consents[extraId] ?: ConsentStatus.UNDEFINED)
        .flatMapConcat {
            // Consents are saved only once the last extra id has been applied
            if(extraId == consents.keys.last()) core.saveConsents(false) else emptyFlow()
        }
}
