package com.fenmelio.appconsent.core.model.api.proto

import java.util.Locale

/**
 * Utilities methods for [I18NString] or Map<String, String> to find locale value
 */
object LocalizedUtils {
    /**
     * Try to get a string for a locale
     */
    internal fun getNameByAppConsentThemeLocal(appconsentThemeLocal: String, names: I18NString): String {
        // Delegates to the map overload using the localized values keyed by language code.
        return getNameByAppConsentThemeLocal(appconsentThemeLocal, names.values)
    }

    /**
     * Try to get a string for a locale
     */
    internal fun getNameByAppConsentThemeLocal(appconsentThemeLocal: String, names: Map<String, String>): String {
        var nameToReturn = ""
        // Lowercased so lookups match lowercase language keys; the theme locale argument is used
        // as given, without lowercasing.
        val defaultLocal = Locale.getDefault().language.lowercase()
        val englishLocal = Locale.ENGLISH.language.lowercase()

        // An empty map skips every lookup and returns an empty string.
        if (names.keys.isNotEmpty() && names.values.isNotEmpty()) {
            // Lookup order is theme locale, then device language, then English, then the first
            // value in iteration order.
            when {
                names.containsKey(appconsentThemeLocal) -> nameToReturn = names[appconsentThemeLocal] ?: return nameToReturn
                names.containsKey(defaultLocal) -> nameToReturn = names[defaultLocal] ?: return nameToReturn
                names.containsKey(englishLocal) -> nameToReturn = names[englishLocal] ?: return nameToReturn
                else -> try {
                    // The catch covers first() throwing, so any failure here still returns an
                    // empty string.
                    nameToReturn = names.values.first()
                } catch (exc: Exception) {}
            }
        }

        return nameToReturn
    }
}
