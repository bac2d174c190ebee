/*
 * Wraps the stored throwable in a ConsentError and hands it to each notice listener registered on
 * the core.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal class ConfigurationErrorNotifier(
    private val core: AbstractCore,
    private val error: Throwable
) {

    fun notifyErrors() {

        // Warn listeners
        core.mNoticeListeners.forEach { it.onError(AppConsentError.ConsentError(error)) }
    }
}
