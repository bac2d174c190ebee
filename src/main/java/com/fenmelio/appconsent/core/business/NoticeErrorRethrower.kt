package com.fenmelio.appconsent.core.business

/**
 * Notice error handler that rethrows the error.
 */
object NoticeErrorRethrower {
    /**
     * Passes the throwable on unchanged, so the caller's stack and the error's type are kept.
     */
    fun rethrow(e: Throwable) {
        throw e
    }
}
