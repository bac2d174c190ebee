/*
 * Callback of type () -> Unit that does nothing when invoked.
 */
package com.fenmelio.appconsent.core.business

private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
