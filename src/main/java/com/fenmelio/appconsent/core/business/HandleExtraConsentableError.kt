/*
 * Hands the throwable to the error callback; the given collector receives no value here.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

@Suppress("RedundantSuspendModifier", "UNUSED_PARAMETER")
private suspend fun handleExtraConsentableError(
    collector: FlowCollector<Boolean>,
    e: Throwable,
    error: (Throwable) -> Unit,
) {
    error.invoke(e)
}
