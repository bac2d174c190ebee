package com.quabebex.client.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * Manages the installation ID lifecycle and persistence.
 *
 * A new installation ID is generated when the (UTC) day has changed since the last creation date.
 * The installation ID is persisted in shared preferences and reused until the day changes
 * after the last creation date.
 */
class InstallationIdManager(private val context: Context) {
    companion object {
        private const val PREFS_FILE_NAME = "app_preferences"
        private const val INSTALLATION_ID_KEY = "installation_id"
        private const val INSTALLATION_ID_CREATE_TIME_KEY = "installation_id_create_time"
    }

    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Retrieves the existing installation ID or creates a new one if:
     * - No installation ID exists
     * - The (UTC) day has changed since the installation ID was last created
     * @return The current or newly created installation ID
     */
    fun getInstallationId(): String {
        val now = System.currentTimeMillis()
        // A missing timestamp reads as 0, day 0, so any current time forces a new ID.
        val lastMillis = sharedPrefs.getLong(INSTALLATION_ID_CREATE_TIME_KEY, 0L)
        // Days are counted from the epoch in UTC, so the ID rolls over at UTC midnight, not 24
        // hours after creation. For example, 86_399_999 ms is day 0 and 86_400_000 ms is day 1.
        val oneDayMillis = 24 * 60 * 60 * 1000L
        val nowDays = now / oneDayMillis
        val lastDays = lastMillis / oneDayMillis
        var id = sharedPrefs.getString(INSTALLATION_ID_KEY, null)
        // If no id, or the day has changed, generate a new one
        if (id == null || nowDays > lastDays) {
            id = UUID.randomUUID().toString()
            val editor = sharedPrefs.edit()
            editor.putString(INSTALLATION_ID_KEY, id)
            editor.putLong(INSTALLATION_ID_CREATE_TIME_KEY, now)
            // apply() writes asynchronously, and the new ID is returned before it reaches disk.
            editor.apply()
        }
        return id
    }
}
