/*
 * Wipes every entry in the consent preferences file in one asynchronous apply, after logging the
 * call.
 */
package com.appodeal.consent.cache

import com.appodeal.consent.logger.ConsentLogger

internal class ClearCmpPreferencesLambda(
    private val storage: PrivacyPreferences
) {

    fun clear() {
        ConsentLogger.log("[PrivacyPreferences] - clearCmpPreferences")
        storage.consentPrefs.edit().clear().apply()
    }
}
