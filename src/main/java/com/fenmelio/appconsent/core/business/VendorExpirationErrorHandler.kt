/*
 * Error handler for a String? flow that swallows errors, emitting nothing.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

class VendorExpirationErrorHandler {
    suspend fun handle(collector: FlowCollector<String?>, error: Throwable) = Unit
}
