/*
 * Starts a consent save only when the given ID is the consent map's last key; other IDs get an
 * empty flow, and the Boolean input is ignored.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class ConsentSaveTrigger(
    private val iabId: Int,
    private val consents: Map<Int, ConsentStatus>,
    private val core: AbstractCore
) : (Boolean) -> Flow<Boolean> {
    override fun invoke(p1: Boolean): Flow<Boolean> = when (iabId) {
        // An empty consent map makes last() throw.
        consents.keys.last() -> core.saveConsents(false)
        else -> emptyFlow()
    }
}
