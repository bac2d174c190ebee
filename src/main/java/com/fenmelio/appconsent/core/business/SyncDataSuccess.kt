/*
 * Success callback whose body is empty, so invoking it has no effect.
 */
package com.fenmelio.appconsent.core.business

internal object SyncDataSuccess : () -> Unit {
  override fun invoke() {}
}
