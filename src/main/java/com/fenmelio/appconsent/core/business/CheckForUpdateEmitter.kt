package com.fenmelio.appconsent.core.business

import ac.Api
import io.sfbx.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CheckForUpdateEmitter(
    private val lastCmpHash: String?,
    private val core: AbstractCore,
    private val callback: (shouldUpdate: Boolean) -> Unit
) : FlowCollector<Api.HelloReply> {

    /**
     * A changed CMP hash or pending user consents both force an update; a null old hash always
     * differs.
     */
    override suspend fun emit(value: Api.HelloReply) {

        // Log previous CMP hash
        ACLogger.d(AbstractCore.tag, "TRACE OLD hash: $lastCmpHash")

        // Update is needed when the CMP hash changed or user consents are still required
        val shouldUpdate = value.cmpHash != lastCmpHash || core.needUserConsents()

        // Stored before the callback runs, so the callback can read the updated flag from the
        // provider.
        core.mConsentProvider.needToUpdate = shouldUpdate
        callback.invoke(shouldUpdate)
    }
}
