/*
 * Keeps consent fields and a JSON snapshot built from the app's default shared preferences.
 * initialize reads the preferences once to fill json, then registers a change listener. Each later
 * change launches a coroutine on the IO dispatcher. That coroutine hands the changed key, this
 * cache and the preferences to persistPreference.
 */
package com.appodeal.ads.regulator.shared

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.appodeal.ads.ext.jsonObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@Suppress("PropertyName")
class PrefsDataCache : ConsentDataSource {

    override var consentId: String? = null
    override var policyVersion: String? = null
    override var consentStatus: String? = null
    override var vendors: String? = null
    override var json: JSONObject? = null

    /**
     * The listener is held in a field so the same instance stays registered, since
     * SharedPreferences keeps its listeners only weakly.
     */
    private val listenerLazy = lazy {
        SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            CoroutineScope(Dispatchers.IO).launch {
                persistPreference(key, this@PrefsDataCache, prefs)
            }
        }
    }
    private val initialized = AtomicBoolean(false)

    override fun initialize(context: Context) {
        // getAndSet makes any second or concurrent call return at once, so loading and
        // registration happen at most once per instance.
        if (initialized.getAndSet(true)) {
            return
        }
        PreferenceManager.getDefaultSharedPreferences(context).apply {
            loadPreferences(this)
            registerOnSharedPreferenceChangeListener(listenerLazy.value)
        }
    }

    // Builds one JSON object per section from the preferences whose keys start with the section's prefix.
    private fun loadPreferences(sharedPrefs: SharedPreferences) {
        // If building the JSON throws, json is set to null instead of the exception propagating.
        json = runCatching {
            jsonObject {
                Keys.jsonKeysToSubPrefixes
                    .forEach { (jsonKey, subPrefix) ->
                        hasObject(
                            key = jsonKey,
                            value = jsonObject {
                                // A section whose prefix matches no keys yields an empty object,
                                // which takeIf turns into null.
                                sharedPrefs.all.filterKeys { key -> key.startsWith(subPrefix) }
                                    .forEach { (key, value) -> hasValue(key, value) }
                            }.takeIf { jsonObject -> jsonObject.length() > 0 }
                        )
                    }
            }
        }.getOrNull()
    }
}
