/*
 * Holds an error callback; invoke forwards only the throwable to it.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class SyncDataCatch(val error: (Throwable) -> Unit) {
  suspend fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
    error.invoke(e)
  }
}
