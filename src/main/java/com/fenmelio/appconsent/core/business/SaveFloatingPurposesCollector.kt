/*
 * Handles a floating-purposes save response: the default ErrorResponse means success, so the
 * stored save-floating time is removed before success runs; any other response fails with its
 * description.
 */
package com.fenmelio.appconsent.core.business

import ac.AcError

import kotlinx.coroutines.flow.FlowCollector

class SaveFloatingPurposesCollector(
    private val core: AbstractCore,
    private val success: () -> Unit,
    private val failed: (Throwable) -> Unit
) : FlowCollector<AcError.ErrorResponse> {
    override suspend fun emit(response: AcError.ErrorResponse) {
        if (response == AcError.ErrorResponse.getDefaultInstance()) {
            core.mConsentProvider.removeSaveFloatingTime()
            success()
        } else failed(Throwable(response.description))
    }
}
