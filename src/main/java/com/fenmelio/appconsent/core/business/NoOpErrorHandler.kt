/*
 * Throwable handler that ignores every error passed to it.
 */
package com.fenmelio.appconsent.core.business

private object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
