/*
 * Compares each advertising ID from the source flow with the stored userId and keeps the stored
 * value in step with it. It signals Unit downstream after every check.
 */
package com.fenmelio.appconsent.core.business

import io.sfbx.appconsent.logger.ACLogger

import kotlinx.coroutines.flow.FlowCollector

internal class CheckAdIdCollector(
    private val collector: FlowCollector<Unit>,
    private val core: AbstractCore
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val uuid = core.mUserProvider.userId
        ACLogger.d(AbstractCore.tag, "Previous Advertising ID used : ${uuid}")
        when {
            // A blank stored ID counts as a first run, so the new ID is stored and consents are
            // left untouched.
            uuid.isBlank() -> {
                ACLogger.d(AbstractCore.tag, "New Advertising set")
                core.mUserProvider.userId = value
            }

            // A different advertising ID invalidates the stored consents
            uuid != value -> {
                ACLogger.d(
                    AbstractCore.tag,
                    "We have detected a new Advertising ID, we resetting old consent!"
                )
                core.mConsentProvider.clearConsents()
                core.mUserProvider.userId = value
            }

            else -> ACLogger.d(AbstractCore.tag, "No change detected...")
        }
        // Unit is emitted after every branch, so downstream steps run whether or not the ID
        // changed.
        collector.emit(Unit)
    }
}
