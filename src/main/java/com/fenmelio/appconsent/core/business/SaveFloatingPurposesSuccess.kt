package com.fenmelio.appconsent.core.business

/**
 * No-op success callback for saving floating purposes.
 */
object SaveFloatingPurposesSuccess : (() -> Unit) {
    override fun invoke() {
        // Nothing to do
    }
}
