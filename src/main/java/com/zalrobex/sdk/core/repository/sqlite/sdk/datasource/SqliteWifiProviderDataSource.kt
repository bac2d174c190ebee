/*
 * Stores and reads WiFi provider records in an ORMLite-backed SQLite table, converting each
 * incoming record into a WifiProviderEntity on save. Every query orders by _id descending, so the
 * newest matching row comes first. Each delete and query method catches java.sql.SQLException,
 * logs it, and then does nothing, returns an empty list or returns null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.kt
import com.zalrobex.weplansdk.zl

class SqliteWifiProviderDataSource(context: Context) : SdkDataOrmLiteBasicDataSource<WifiProviderEntity>(context, WifiProviderEntity::class.java), kt {

    override fun deleteAll() {
        try {
            dao.deleteBuilder().delete()
        } catch (e: java.sql.SQLException) {
            Logger.error(e, "Error in deleteAll")
        }
    }

    /**
     * Removes only rows whose wifi_bssid equals the fixed BSSID constant and whose expires_at is
     * earlier than now. Rows with any other BSSID are kept, however old they are.
     */
    override fun deleteExpired() {
        try {
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.where()
                .eq("wifi_bssid", "02:00:00:00:00:00")
                .and().lt("expires_at", WeplanDateUtils.nowMillis())
            deleteBuilder.delete()
        } catch (e: java.sql.SQLException) {
            Logger.error(e, "Error in deleteExpired")
        }
    }

    override fun getAll(): List<zl> {
        return try {
            // With descending _id order, the most recently inserted rows come first in the
            // returned list.
            dao.queryBuilder()
                .orderBy("_id", false)
                .query()
        } catch (e: java.sql.SQLException) {
            Logger.error(e, "Error getting $typeParameterClass")
            emptyList()
        }
    }

    /**
     * Returns the row with the highest _id among those matching the BSSID. Returns null if none
     * match or if the query fails.
     */
    override fun getByBssid(bssid: String): zl? {
        return try {
            dao.queryBuilder()
                .orderBy("_id", false)
                .where()
                .eq("wifi_bssid", bssid)
                .queryForFirst()
        } catch (e: java.sql.SQLException) {
            Logger.error(e, "Error getting $typeParameterClass by bssid: $bssid")
            null
        }
    }

    /**
     * Matches on private_ip, but only among rows that carry the same fixed BSSID constant that
     * deleteExpired targets. The newest row by _id wins.
     */
    override fun getUnknownWifiProviderByIp(ip: String): zl? {
        return try {
            dao.queryBuilder()
                .orderBy("_id", false)
                .where()
                .eq("private_ip", ip)
                .and()
                .eq("wifi_bssid", "02:00:00:00:00:00")
                .queryForFirst()
        } catch (e: java.sql.SQLException) {
            Logger.error(e, "Error getting $typeParameterClass by ip: $ip")
            null
        }
    }

    /**
     * Converts through WifiProviderEntity's invoke before calling saveRaw. Unlike the other
     * methods, this one catches no SQL errors itself.
     */
    override fun save(data: zl) {
        saveRaw(WifiProviderEntity().invoke(data))
    }
}
