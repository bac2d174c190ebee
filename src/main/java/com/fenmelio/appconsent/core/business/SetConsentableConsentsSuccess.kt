package com.fenmelio.appconsent.core.business

/**
 * No-op success callback for setting consentable consents.
 */
object SetConsentableConsentsSuccess : (() -> Unit) {
    override fun invoke() {
        // Nothing to do
    }
}
