/*
 * A failure callback that discards the throwable it receives.
 */
package com.fenmelio.appconsent.core.business

object SetConsentableConsentsFailure : ((Throwable) -> Unit) {
    override fun invoke(p1: Throwable) {
        // Nothing to do
    }
}
