/*
 * Stores a footer illustration URL on the shared theme whenever this function is called.
 */
package com.fenmelio.appconsentv3.ui

internal class LoadDrawablesFooterImageUrl(private val theme: AppConsentTheme) : (String) -> Unit {
    override fun invoke(imageUrl: String) {
        theme.illustrationFooterImageUrl = imageUrl
    }
}
