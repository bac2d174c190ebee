package com.fenmelio.appconsent.core.business

/**
 * Remote theme error ignorer.
 */
object RemoteThemeErrorIgnorer : ((Throwable) -> Unit) {
    /**
     * Swallows the error, so a failed theme load ends quietly.
     */
    override fun invoke(e: Throwable) {
        // Ignored
    }
}
