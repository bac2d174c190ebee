/*
 * An error callback that logs the Throwable through ACLogger.e under AbstractCore.tag, without
 * rethrowing it.
 */
package com.fenmelio.appconsent.core.business

import io.sfbx.appconsent.logger.ACLogger

internal object LoadUserIdErrorHandler: (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        ACLogger.e(AbstractCore.tag, ">><< loadUserID :: error", e)
    }
}
