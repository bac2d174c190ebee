/*
 * Cold Boolean flow over a State flow: each collect subscribes to upstream anew and routes every
 * State through VendorStatusCollector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VendorStatusFlow(
  private val upstream: Flow<State>,
  private val core: AbstractCore
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(VendorStatusCollector(collector, core))
  }
}
