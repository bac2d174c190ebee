/*
 * Emits the consent map's keys one at a time, in the map's iteration order, each time the flow is
 * collected.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Suppress("RedundantSuspendModifier", "UNUSED_PARAMETER")
private suspend fun extraConsentKeysFlow(
    consents: Map<String, ConsentStatus>,
    notice: Notice,
): Flow<String> = flow {
    consents.keys.forEach {
        emit(it)
    }
}
