/*
 * Runs the success callback once per emitted value; the Boolean itself is ignored.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class SyncDataCollector(val success: () -> Unit) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    success.invoke()
  }
}
