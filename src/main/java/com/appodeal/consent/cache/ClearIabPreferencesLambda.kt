/*
 * Removes every default preference whose key starts with the given CacheType's prefix; a null
 * prefix leaves storage untouched.
 */
package com.appodeal.consent.cache

import com.appodeal.consent.logger.ConsentLogger

internal class ClearIabPreferencesLambda(
    private val config: CacheType,
    private val storage: PrivacyPreferences
) {

    fun clear() {
        ConsentLogger.log("[PrivacyPreferences] - clearIabPreferences: ${config.name}")
        if (config.prefix == null) return

        val editor = storage.defaultPrefs.edit()
        storage.defaultPrefs.all.keys
            .filter { it.startsWith(config.prefix) }
            .forEach { editor.putString(it, null) }
        editor.apply()
    }
}
