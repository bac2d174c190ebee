package com.fenmelio.appconsent.core.business

/**
 * Remote theme error handler.
 */
class RemoteThemeErrorHandler(private val error: (Throwable) -> Unit) {
    /**
     * Forwards the error to the supplied callback, which decides how it is reported.
     */
    fun handle(e: Throwable) {
        error.invoke(e)
    }
}
