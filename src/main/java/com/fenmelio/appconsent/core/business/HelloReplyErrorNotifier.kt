/*
 * Reports a failed HelloReply load: each notice listener gets a LoadingError, and location
 * listeners get one only when a consentable is geolocation-based.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal class HelloReplyErrorNotifier(
    private val core: AbstractCore,
    private val consentables: List<Consentable>,
    private val error: Throwable
) {

    fun notifyErrors() {

        // Warn listeners
        core.mNoticeListeners.forEach { it.onError(AppConsentError.LoadingError(error)) }

        // Inform UI with location listeners
        if (consentables.any { it.isGeolocation }) {
            core.mLocationListeners.forEach { it.onError(AppConsentError.LoadingError(error)) }
        }
    }
}
