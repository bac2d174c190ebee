/*
 * Adds time-window reads, a newest-row lookup and bulk deletion by row id to SDK tables of
 * syncable entities. Query errors are logged and become an empty list or null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DataSnapshot
import com.zalrobex.weplansdk.SyncableDataSource
import java.sql.SQLException

abstract class SyncableSdkDataOrmLiteDataSource<RAW : SyncableEntity<SNAPSHOT>, SNAPSHOT : DataSnapshot>(
    context: Context,
    classType: Class<RAW>
) :
    SdkDataOrmLiteBasicDataSource<RAW>(context, classType),
    SyncableDataSource<RAW> {

    override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<RAW> {
        return try {
            val builder = dao.queryBuilder()
            // BETWEEN is inclusive. With start 1000, end 2000 and limit 50, up to 50 rows with
            // timestamps from 1000 to 2000 come back in ascending _id order.
            builder.limit(limit).orderBy("_id", true).where()
                .between("timestamp", startMillis, endMillis)
            builder.query()
        } catch (ex: SQLException) {
            Logger.error(ex, "Error getting unsent $typeParameterClass list")
            listOf()
        }
    }

    override fun getLast(): RAW? {
        return try {
            val builder = dao.queryBuilder()
            // Newest means the highest timestamp, not the highest _id.
            builder.limit(1).orderBy("timestamp", false)
            builder.query().firstOrNull()
        } catch (ex: SQLException) {
            Logger.error(ex, "Error getting last $typeParameterClass")
            null
        }
    }

    override fun deleteData(data: List<RAW>): Int {
        // Returns deleteBatch's count, or -1 if the delete fails.
        val rowIdList = data.mapTo(mutableListOf()) { it.rowId }
        return deleteBatch(rowIdList)
    }
}
