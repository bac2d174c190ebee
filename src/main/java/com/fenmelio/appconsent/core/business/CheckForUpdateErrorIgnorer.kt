/*
 * An error callback that discards any Throwable it receives, without logging or rethrowing it.
 */
package com.fenmelio.appconsent.core.business

internal object CheckForUpdateErrorIgnorer : (Throwable) -> Unit {

    override fun invoke(e: Throwable) = Unit
}
