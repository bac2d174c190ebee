/*
 * Treats a response equal to the default ErrorResponse instance as success; any other response
 * fails with a Throwable carrying its description.
 */
package com.fenmelio.appconsent.core.business

import ac.AcError

import kotlinx.coroutines.flow.FlowCollector

class SaveExternalIdsCollector(
    private val success: () -> Unit,
    private val failed: (Throwable) -> Unit
) : FlowCollector<AcError.ErrorResponse> {
    override suspend fun emit(response: AcError.ErrorResponse) {
        if (response == AcError.ErrorResponse.getDefaultInstance()) success()
        else failed(Throwable(response.description))
    }
}
