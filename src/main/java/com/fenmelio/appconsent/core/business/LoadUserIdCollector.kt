/*
 * Flow collector that discards each emitted Unit and runs the success callback once per emission.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

class LoadUserIdCollector(private val success: () -> Unit) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = success()
}
