/*
 * Passes a caught Throwable to the constructor's error callback; this.error is needed because the
 * parameter shadows it.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

class LoadUserIdErrorHandler(private val error: (Throwable) -> Unit) {
    suspend fun handle(collector: FlowCollector<Unit>, error: Throwable) = this.error(error)
}
