/*
 * Holds the two SharedPreferences stores used for consent data, the private consent file and the
 * app's default preferences, and reads IAB values out of the default one. init must complete
 * before any other member is used, since both stores are lateinit and throw if read unassigned;
 * every suspend call runs on Dispatchers.IO.
 */
package com.appodeal.consent.cache

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.appodeal.ads.ext.jsonObject
import com.appodeal.consent.logger.ConsentLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class PrivacyPreferences {

    private val initialized = AtomicBoolean(false)

    lateinit var defaultPrefs: SharedPreferences
    lateinit var consentPrefs: SharedPreferences

    suspend fun init(context: Context) = withContext(Dispatchers.IO) {
        // getAndSet lets only the first call open the preferences; later calls return at once.
        if (initialized.getAndSet(true)) return@withContext

        ConsentLogger.log("[PrivacyPreferences] - init")

        consentPrefs = context.getSharedPreferences("stack_consent_file", Context.MODE_PRIVATE)
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    suspend fun setConsent(type: CacheType) = withContext(Dispatchers.IO) {
        setConsentLambda(type, this@PrivacyPreferences)
    }

    suspend fun getIabConsent(config: CacheType): JSONObject? = withContext(Dispatchers.IO) {
        ConsentLogger.log("[PrivacyPreferences] - getIabConsent: ${config.name}")

        if (config.prefix == null) {
            return@withContext null
        }

        return@withContext jsonObject {
            defaultPrefs.all
                .filter { it.key.startsWith(config.prefix) }
                .forEach {
                    hasValue(it.key, it.value)
                }
        }.takeIf { it.length() > 0 }
    }
}
