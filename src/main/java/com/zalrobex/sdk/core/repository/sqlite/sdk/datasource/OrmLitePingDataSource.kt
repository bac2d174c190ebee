/*
 * Returns the ping row with the highest timestamp. It returns null when the table is empty or the
 * query throws SQLException, which is logged.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.utils.logger.Logger
import java.sql.SQLException

class OrmLitePingDataSource(context: Context) : SyncableEventDataSource.Ping(context) {

    override fun getLast(): PingEntity? {
        return try {
            val builder = dao.queryBuilder()
            builder.limit(1).orderBy("timestamp", false)
            builder.query().firstOrNull()
        } catch (ex: SQLException) {
            Logger.error(ex, "Error getting unsent Ping list")
            null
        }
    }

}
