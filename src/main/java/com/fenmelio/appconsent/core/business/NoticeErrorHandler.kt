/*
 * Passes each Throwable given to handle straight to the supplied callback.
 */
package com.fenmelio.appconsent.core.business

/**
 * Notice error handler.
 */
class NoticeErrorHandler(private val error: (Throwable) -> Unit) {
    fun handle(e: Throwable) {
        error.invoke(e)
    }
}
