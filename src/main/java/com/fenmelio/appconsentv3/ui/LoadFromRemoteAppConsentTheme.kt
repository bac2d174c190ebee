/*
 * Returns the theme by calling UIInjector.provideAppConsentTheme() on each invocation, without
 * caching it here.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsentv3.ui.di.UIInjector

internal object LoadFromRemoteAppConsentTheme : () -> AppConsentTheme {
    override fun invoke(): AppConsentTheme {
        return UIInjector.provideAppConsentTheme()
    }
}
