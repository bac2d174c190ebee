/*
 * Implements that contract on an ORMLite table, using a runtime-exception DAO built from the
 * helper and the row class. Most operations log failures instead of throwing. getCount has no
 * catch, so a database error reaches the caller.
 */
package com.zalrobex.sdk.core.repository.sqlite

import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

abstract class OrmLiteBasicDataSource<RAW>(
    val typeParameterClass: Class<RAW>,
    private val helper: OrmLiteSqliteOpenHelper
) : BasicDataSource<RAW> {

    /**
     * The id type is Int, which matches the id list that deleteBatch takes.
     */
    val dao: RuntimeExceptionDao<RAW, Int> = helper.getRuntimeExceptionDao(typeParameterClass)

    override fun clear() {
        try {
            TableUtils.clearTable(helper.connectionSource, typeParameterClass)
        } catch (e: SQLException) {
            Logger.error(e, "Error clearing table %s from %s", typeParameterClass.name, helper.databaseName)
        }
    }

    override fun saveRaw(data: RAW) {
        try {
            dao.createOrUpdate(data)
        } catch (ex: RuntimeException) {
            Logger.error(ex, "Error trying to save data")
        }
    }

    override fun saveRawBatch(data: List<RAW>) {
        try {
            // Each item goes through saveRaw, which catches its own RuntimeException, so a failing
            // row is logged and the rest of the batch still runs.
            dao.callBatchTasks {
                data.forEach { saveRaw(it) }
            }
        } catch (ex: Exception) {
            Logger.error(ex, "Error trying to save batch")
        }
    }

    override fun getCount(): Long = dao.countOf()

    override fun getFirst(): RAW? = try {
        dao.queryBuilder().queryForFirst()
    } catch (ex: SQLException) {
        Logger.error(ex, "Error trying to get if data is empty")
        null
    }

    override fun delete(data: RAW) {
        // Null rows are skipped, since RAW may be a nullable type.
        data?.let {
            try {
                dao.delete(data)
            } catch (ex: Exception) {
                Logger.error(ex, "Error trying to delete data")
            }
        }
    }

    /**
     * Returns the number of deleted rows, or -1 when the delete throws.
     */
    override fun deleteBatch(ids: List<Int>): Int = try {
        dao.deleteIds(ids)
    } catch (ex: Exception) {
        Logger.error(ex, "Error trying to delete batch")
        -1
    }

    /**
     * A failed query in getFirst also gives null, so a read error reports the table as empty.
     */
    override fun isEmpty(): Boolean = getFirst() == null
}
