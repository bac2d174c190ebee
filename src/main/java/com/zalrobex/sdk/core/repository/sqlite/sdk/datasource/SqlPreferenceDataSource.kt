/*
 * Stores key-value preferences as strings and parses them back to booleans or longs on read. Reads
 * and writes run as background tasks while the caller blocks on a latch for up to 3 seconds. A
 * missing or failed lookup falls back to a default entity for the key.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.PreferencesDataSource
import java.sql.SQLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SqlPreferenceDataSource(context: Context) :
    SdkDataOrmLiteBasicDataSource<SdkPreferenceEntity>(context, SdkPreferenceEntity::class.java), PreferencesDataSource {

    private fun createDefault(key: String): SdkPreferenceEntity {
        return SdkPreferenceEntity().invoke(key)
    }

    // Saves in background, waiting at most 3 seconds for it to finish
    private fun save(entity: SdkPreferenceEntity) {
        val latch = CountDownLatch(1)
        doAsync {
            saveRaw(entity)
            latch.countDown()
        }
        // If 3 seconds pass first, the call returns without knowing whether the write finished.
        latch.await(3, TimeUnit.SECONDS)
    }

    private fun <TYPE: Any> savePreference(key: String, value: TYPE) {
        // This is a read-modify-write. The existing row, or a default one for a new key, gets
        // value.toString(), so 42L is stored as "42".
        val entity = getPreference(key)
        entity.update(value.toString())
        save(entity)
    }

    // Queries in background, waiting at most 3 seconds; falls back to a default entity
    private fun getPreference(key: String): SdkPreferenceEntity {
        val latch = CountDownLatch(1)
        var entity: SdkPreferenceEntity? = null
        doAsync {
            entity = try {
                dao.queryBuilder()
                    .where()
                    .eq("key", key)
                    .queryForFirst()
            } catch (e: SQLException) {
                Logger.error(e, "Error getting Preference $key")
                null
            } ?: createDefault(key)
            latch.countDown()
        }
        latch.await(3, TimeUnit.SECONDS)

        // entity is still null only when the wait timed out before the task set it.
        return entity ?: createDefault(key)
    }

    /**
     * toBoolean is true only for "true", ignoring case. A null value returns the passed default.
     */
    override fun getBooleanPreference(key: String, default: Boolean): Boolean = getPreference(key).value?.toBoolean() ?: default

    /**
     * A stored value that is not a valid long makes toLong throw NumberFormatException.
     */
    override fun getLongPreference(key: String, default: Long): Long = getPreference(key).value?.toLong() ?: default

    override fun getStringPreference(key: String, default: String): String = getPreference(key).value ?: default

    override fun saveBooleanPreference(key: String, value: Boolean) = savePreference(key, value)

    override fun saveLongPreference(key: String, value: Long) = savePreference(key, value)

    override fun saveStringPreference(key: String, value: String) = savePreference(key, value)
}
