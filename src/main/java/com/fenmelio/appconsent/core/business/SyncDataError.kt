/*
 * Error callback whose body is empty, so invoking it has no effect.
 */
package com.fenmelio.appconsent.core.business

internal object SyncDataError : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {}
}
