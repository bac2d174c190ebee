/*
 * A RemoteTheme callback that discards its argument, usable as a no-op success handler.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme

/**
 * Remote theme ignorer.
 */
object RemoteThemeIgnorer : ((RemoteTheme) -> Unit) {
    override fun invoke(theme: RemoteTheme) {
        // Ignored
    }
}
