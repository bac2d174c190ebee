package com.fenmelio.appconsent.core.business

/**
 * Notice error ignorer.
 */
object NoticeErrorIgnorer : ((Throwable) -> Unit) {
    /**
     * Swallows the error, so a failed notice load ends quietly.
     */
    override fun invoke(e: Throwable) {
        // Ignored
    }
}
