/*
 * Collector that ignores each Boolean it receives and runs the success callback once per emission.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

private class ConsentableSuccessCollector(
    private val success: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        success.invoke()
    }
}
