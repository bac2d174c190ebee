/*
 * On a floating-purposes save error, wraps the throwable in a cached-error for every notice
 * listener, then passes it to the failure callback; the collector is unused.
 */
package com.fenmelio.appconsent.core.business

import ac.AcError

import com.fenmelio.appconsent.core.AppConsentError

import kotlinx.coroutines.flow.FlowCollector

class SaveFloatingPurposesErrorHandler(
    private val core: AbstractCore,
    private val failed: (Throwable) -> Unit
) {
    suspend fun handle(collector: FlowCollector<AcError.ErrorResponse>, e: Throwable) {
        core.mNoticeListeners.forEach {
            it.onError(AppConsentError.SaveFloatingPurposesCachedError(e))
        }
        failed(e)
    }
}
