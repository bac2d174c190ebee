/*
 * Passes the throwable from a failed HelloReply flow to the onError callback given at
 * construction.
 */
package com.fenmelio.appconsent.core.business

import ac.Api
import kotlinx.coroutines.flow.FlowCollector

internal class CheckForUpdateErrorHandler(private val onError: (Throwable) -> Unit) {
    suspend fun invoke(collector: FlowCollector<Api.HelloReply>, e: Throwable) {
        onError(e)
    }
}
