/*
 * Finds the most recent location-cell row for a subscription, cell id and geohash inside a time
 * window, and logs the built SQL and the matched dates.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkSubscription
import java.sql.SQLException

class OrmLiteLocationCellDataSource(context: Context) :
    SyncableEventDataSource.LocationCell(context) {

    override fun getLatest(
        sdkSubscription: SdkSubscription,
        startMillis: Long,
        endMillis: Long,
        cellId: Long,
        geohash: String
    ): LocationCellEntity? {
        return try {
            val builder = dao.queryBuilder()
            // Sorting by timestamp descending with limit 1 keeps only the newest row that meets
            // all four conditions. An empty result gives null.
            val where = builder.limit(1L).orderBy("timestamp", false).where()

            where.between("timestamp", startMillis, endMillis)
                .and()
                .eq("subscription_id", sdkSubscription.subscriptionId)
                .and()
                .eq("cell_id", cellId)
                .and()
                .eq("geohash", geohash)
            Logger.info("Query: ${where.statement}")
            val queryResult = where.query()
            Logger.info("Query Result: ${queryResult.map { it.date }}")
            queryResult.firstOrNull()
        } catch (ex: SQLException) {
            Logger.error(ex, "Error getting unsent LocationCellEntity list")
            null
        }


    }

}
