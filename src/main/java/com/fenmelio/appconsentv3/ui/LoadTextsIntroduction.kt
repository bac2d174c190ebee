/*
 * Sets the introduction text from the translations for the stored language, falling back to the
 * current value.
 */
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsent.core.model.TranslatableText

internal class LoadTextsIntroduction(private val theme: AppConsentTheme, private val language: String) : (List<TranslatableText>) -> Unit {
    override fun invoke(translatableText: List<TranslatableText>) {
        val value = AppConsentTheme.getTextValue(translatableText, language)
        theme.introductionText = value ?: theme.introductionText
        // This runs after the fallback, so the list title copies the introduction text even when
        // no translation matched.
        theme.noticeInformationListTitleText = theme.introductionText
    }
}
