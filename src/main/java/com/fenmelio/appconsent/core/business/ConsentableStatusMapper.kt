/*
 * Looks up a consent ID's cached consentable position and its status in the map, sets that status,
 * then passes each emitted result to a ConsentSaveTrigger.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

class ConsentableStatusMapper(
    private val core: AbstractCore,
    private val consents: Map<Int, ConsentStatus>
) : (Int) -> Flow<Boolean> {
    override fun invoke(p1: Int): Flow<Boolean> {
        // An ID absent from the cache gives position -1.
        val position = core.consentablesInCache.find { it.iabId == p1 }?.id ?: -1
        // An ID missing from the map is set to UNDEFINED.
        val status = consents[p1] ?: ConsentStatus.UNDEFINED
        return core.setConsentableStatus(position, status)
            .flatMapConcat(ConsentSaveTrigger(p1, consents, core)::invoke)
    }
}
