/*
 * Resolves the other-usage label for the stored language from the supplied translations, writing
 * it to the theme only when the lookup returns a non-null value.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadTextsNoticeLabelOtherUsage(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(translatableText: List<TranslatableText>) {
        val value = AppConsentTheme.getTextValue(translatableText, language)
        theme.noticeLabelOtherUsageText = value ?: theme.noticeLabelOtherUsageText
    }
}
