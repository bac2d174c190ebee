/*
 * Error handler for display-metric flows that drops the throwable and emits nothing to the
 * collector.
 */
package com.fenmelio.appconsent.core.business

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector

object SendDisplayMetricErrorHandler {
    @Suppress("unused_parameter")
    suspend fun handle(collector: FlowCollector<Result<HttpResponse>>, e: Throwable) {
        // Nothing to do
    }
}
