/*
 * Runs step-by-step schema upgrades for the user SQLite database and writes account info into it.
 * The Factory maps a version number to one DatabaseChange subclass, and that subclass's migrate()
 * performs the step; numbers with no step get a no-op. The sealed base holds the ORMLite
 * ConnectionSource and offers table creation, a column-existence probe and DAO lookup, which the
 * subclasses build on. Column steps add INTEGER columns only when they are absent. The largest
 * step rebuilds the account and SIM tables by rename, recreate, copy and drop, then drops two
 * retired tables, logging or swallowing many failures rather than rethrowing them.
 */
package com.zalrobex.sdk.core.database.user.changes

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSimEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AccountIdentity
import com.zalrobex.weplansdk.BasicSdkAccount
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.DatabaseChange
import com.zalrobex.weplansdk.SdkRepositoryProvider
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.getTableName
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * Every upgrade step extends this class, so they all share the same connection source for table
 * creation and DAO access.
 */
sealed class UserDatabaseChange(private val connectionSource: ConnectionSource) : DatabaseChange {

    companion object Factory {
        fun create(context: Context,
                   connectionSource: ConnectionSource,
                   database: SQLiteDatabase,
                   version: Int): UserDatabaseChange {
            // The caller passes one version per call, so a multi-version upgrade needs one call
            // per step. For example, 5 yields CoverageMigration, while 1 or 3 fall to
            // EmptyMigration and change nothing.
            return when (version) {
                2 -> AccountInfoMigration(context, database, connectionSource)
                4 -> SubscriptionIdMigration(connectionSource, database)
                5 -> CoverageMigration(connectionSource, database)
                6 -> TemporalIdMigration(connectionSource)
                7 -> MigrateToV4(connectionSource, database)
                else -> EmptyMigration(connectionSource)
            }
        }

    }

    /**
     * Creation is skipped if the table already exists, and a SQLException is only logged, so the
     * calling migration carries on even when the table could not be made.
     */
    fun <T> createTable(clazz: Class<T>) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz)
        } catch (e: SQLException) {
            Logger.tag("DATABASE").error(e, "Can't create table ${clazz.simpleName}")
        }
    }

    /**
     * Any exception, such as a missing table, reports the column as absent rather than failing.
     */
    fun <T> SQLiteDatabase.hasColumn(clazz: Class<T>, columnToCheck: String): Boolean {
        var cursor: Cursor? = null
        return try {
            // Query no rows, only the column names are needed
            cursor = rawQuery("SELECT * FROM `${clazz.getTableName()}` LIMIT 0", null)

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            cursor != null && cursor.getColumnIndex(columnToCheck) != -1

        } catch (e: Exception) {
            // Something went wrong. Missing the database? The table?
            false
        } finally {
            cursor?.close()
        }
    }


    /**
     * Fixes the id type to Any so callers get a typed DAO without naming an id class.
     */
    fun <T> getBaseDao(clazz: Class<T>) = getDao<BaseDaoImpl<T, Any>, T, Any>(clazz)

    fun <DAO: Dao<T, ID>, T, ID> getDao(clazz: Class<T>): DAO {
        val dao: DAO = DaoManager.createDao(connectionSource, clazz)
        return dao
    }

    /**
     * Creates the SIM table, then links the account found in the legacy account_info table to the
     * device's first phone SIM.
     */
    class AccountInfoMigration(private val context: Context, private val database: SQLiteDatabase, connectionSource: ConnectionSource) : UserDatabaseChange(connectionSource) {

        override fun migrate() {
            // The SIM table must exist before linkAccountToSim writes a row into it.
            createTable(SdkSimEntity::class.java)
            // When no account can be read, only a log line is written and the migration still ends
            // normally.
            readCurrentAccountInfo(database)?.let(::linkAccountToSim) ?: Logger.info("AccountInfo not available")
        }

        /**
         * Lint's Range warning is suppressed because getColumnIndex may return -1; a missing
         * column then makes the getter throw, and the catch turns that into null.
         */
        @SuppressLint("Range")
        private fun readCurrentAccountInfo(database: SQLiteDatabase): AccountInfoEntity? {

            var cursor: Cursor? = null
            return try {

                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)

                cursor?.run {

                    // The result is not checked; on an empty table the cursor has no row, so the
                    // getters below throw and the method returns null through the catch.
                    moveToFirst()

                    val idAccount: Int = getInt(getColumnIndex("id_weplan_account"))
                    val idRelationLinePlan: Int = getInt(getColumnIndex("id_relation_line_plan"))
                    val creationTimestamp: Long = getLong(getColumnIndex("creation_timestamp"))

                    val sdkAccount = AccountInfoEntity()
                    // The entity is filled in two steps: the creation date first, then the account
                    // and plan ids taken as strings from the integer columns.
                    sdkAccount.invoke(WeplanDate(creationTimestamp))
                    sdkAccount.updateExtra(object : AccountIdentity {
                        override val weplanAccountId: String
                            get() = idAccount.toString()
                        override val relationLinePlanId: String
                            get() = idRelationLinePlan.toString()
                        override val creationDate: WeplanDate
                            get() = WeplanDate(creationTimestamp)
                    })
                    sdkAccount
                } ?: logNoCursor()

            } catch (e: Exception) {

                Logger.error(e, "Error trying to get current Account info from sdk database")
                null

            } finally {

                cursor?.close()

            }
        }

        /**
         * Only the first SIM returned by the repository is linked; any others are left without an
         * account.
         */
        private fun linkAccountToSim(accountInfo: AccountInfoEntity) {
            Logger.info("AccountInfo available")

            // The repository is given a factory lambda that wraps the account, and the same kind
            // of wrapper is passed again when the row is created.
            val repository = SdkRepositoryProvider.getSimRepository(context) { SdkAccountWithoutPlan(accountInfo) }
            val simList = repository.getPhoneSims()

            val sim = simList.firstOrNull()

            if (sim == null) {
                Logger.info("No phone sim list available")
                return
            }

            repository.create(sim, SdkAccountWithoutPlan(accountInfo))
        }

        /**
         * Declared Nothing? so it can sit on the right of the elvis operator and still give the
         * expression the type AccountInfoEntity?.
         */
        private fun logNoCursor(): Nothing? {
            Logger.info("No cursor available")
            return null
        }

        /**
         * Forwards the account id, creation date and validity check to the wrapped account but
         * does not pass on its plan id.
         */
        private class SdkAccountWithoutPlan(private val basicSdkAccount: BasicSdkAccount) : BasicSdkAccount, AccountIdentity {
            override val weplanAccountId: String
                get() = basicSdkAccount.weplanAccountId

            override val relationLinePlanId: String
                get() = ""

            override val creationDate: WeplanDate
                get() = basicSdkAccount.creationDate

            override fun hasValidWeplanAccount(): Boolean {
                return basicSdkAccount.hasValidWeplanAccount()
            }
        }
    }

    class SubscriptionIdMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {

        override fun migrate() {
            // Existing rows get -1 in the new column through the DEFAULT clause.
            addIntColumn(SdkSimEntity::class.java, "subscription_id", -1)
        }

    }

    class CoverageMigration(connectionSource: ConnectionSource, database: SQLiteDatabase): ColumnMigration(connectionSource, database) {
        override fun migrate() {
            // Both coverage columns start at the unknown coverage value for rows that already
            // exist.
            addIntColumn(SdkSimEntity::class.java, "network_coverage", Coverage.COVERAGE_UNKNOWN.value)
            addIntColumn(SdkSimEntity::class.java, "cell_coverage", Coverage.COVERAGE_UNKNOWN.value)
        }

    }

    class TemporalIdMigration(connectionSource: ConnectionSource): UserDatabaseChange(connectionSource) {
        override fun migrate() {
            // Only creates the table; no existing data is moved into it.
            createTable(TemporalIdEntity::class.java)
        }
    }

    /**
     * Rebuilds the account and SIM tables so their layout matches the current entity classes,
     * keeping their rows, and then removes the user_info and access_token tables.
     */
    class MigrateToV4(private val connectionSource: ConnectionSource, private val database: SQLiteDatabase): UserDatabaseChange(connectionSource) {

        /**
         * Minimal mappings that exist only so ORMLite can name these tables when dropping them.
         */
        @DatabaseTable(tableName = "user_info")
        private class UserInfo: IdEntity()

        @DatabaseTable(tableName = "access_token")
        private class AccessToken: IdEntity()

        /**
         * The account table is rebuilt before the SIM table; each rebuild renames, recreates,
         * copies and drops on its own.
         */
        override fun migrate() {
            migrateAccountInfoTable(database)
            migrateSimTable(database)

            /**
             * The true flag asks ORMLite to ignore drop errors, and the empty catch also swallows
             * anything else, so a table that is already gone does not stop the step.
             */
            try {
                TableUtils.dropTable<UserInfo, Any>(connectionSource, UserInfo::class.java, true)
            } catch (e: Exception) {

            }

            try {
                TableUtils.dropTable<AccessToken, Any>(connectionSource, AccessToken::class.java, true)
            } catch (e: Exception) {

            }


        }

        /**
         * Reads one row of the old SIM table, whose rows carry the account columns as well as the
         * SIM columns. A missing column yields index -1, the getter throws, and readSimRows skips
         * that row.
         */
        @SuppressLint("Range")
        private fun readAccountInfo(cursor: Cursor): SimInfo {
            val userAccount = cursor.getString(cursor.getColumnIndex("id_weplan_account"))
            val creationTimestamp = cursor.getLong(cursor.getColumnIndex("creation_timestamp"))
            val subId = cursor.getString(cursor.getColumnIndex("id_relation_line_plan"))
            val subscription = cursor.getInt(cursor.getColumnIndex("subscription_id"))
            val iso = cursor.getString(cursor.getColumnIndex("country_iso"))
            val mobileCountryCode = cursor.getInt(cursor.getColumnIndex("mcc"))
            val mobileNetworkCode = cursor.getInt(cursor.getColumnIndex("mnc"))
            val carrier = cursor.getString(cursor.getColumnIndex("carrier_name"))
            val display = cursor.getString(cursor.getColumnIndex("display_name"))
            val networkCoverageValue = cursor.getInt(cursor.getColumnIndex("network_coverage"))
            val cellCoverageValue = cursor.getInt(cursor.getColumnIndex("cell_coverage"))
            return object : SimInfo {
                override val weplanAccountId: String
                    get() = userAccount
                override val relationLinePlanId: String
                    get() = subId
                override val creationDate: WeplanDate
                    get() = WeplanDate(creationTimestamp)
                override val subscriptionId: Int
                    get() = subscription
                override val countryIso: String
                    get() = iso
                override val mcc: Int
                    get() = mobileCountryCode
                override val mnc: Int
                    get() = mobileNetworkCode
                override val carrierName: String
                    get() = carrier
                override val displayName: String
                    get() = display
                override val networkCoverage: Coverage
                    get() = Coverage.fromValue(networkCoverageValue)
                override val cellCoverage: Coverage
                    get() = Coverage.fromValue(cellCoverageValue)
            }

        }

        /**
         * Returns every row it could read; if the query itself fails, for example because the old
         * table is missing, it logs and returns what it has, which may be an empty list.
         */
        private fun readSimRows(tableNameOld: String): List<SimInfo> {
            val rows: MutableList<SimInfo> = mutableListOf()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT * FROM `$tableNameOld`", null)
                if (cursor?.moveToFirst() == true) {

                    // A failure while reading one row drops only that row. The loop stops after
                    // the last row, or when moveToNext reports no further row.
                    while (true) {
                        try {
                            rows.add(readAccountInfo(cursor))
                        } catch (e: Exception) {

                        }

                        if (cursor.isLast || !cursor.moveToNext()) {
                            break
                        }
                    }
                }

            } catch (e: Exception) {

                Logger.tag("DATABASE").error(e, "Error getting old SdkSim data")

            } finally {

                cursor?.close()
            }

            return rows

        }

        /**
         * Copies only the account id and creation timestamp from the old table; the
         * id_relation_line_plan column is not read.
         */
        @SuppressLint("Range")
        private fun readAccountInfoRows(tableNameOld: String): List<AccountInfoEntity> {
            val rows: MutableList<AccountInfoEntity> = mutableListOf()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT * FROM `$tableNameOld`", null)
                if (cursor?.moveToFirst() == true) {

                    while (true) {
                        try {

                            val idWePlanAccount =
                                cursor.getString(cursor.getColumnIndex("id_weplan_account"))
                            val creationTimestamp =
                                cursor.getLong(cursor.getColumnIndex("creation_timestamp"))

                            // update() takes a BasicSdkAccount, which has no plan id, so copied
                            // rows lose that value.
                            val element = AccountInfoEntity()
                            element.update(object : BasicSdkAccount {
                                override val weplanAccountId: String
                                    get() = idWePlanAccount
                                override val creationDate: WeplanDate
                                    get() = WeplanDate(creationTimestamp)
                            })

                            rows.add(element)
                        } catch (e: Exception) {

                        }

                        if (cursor.isLast || !cursor.moveToNext()) {
                            break
                        }
                    }
                }

            } catch (e: Exception) {

                Logger.tag("DATABASE").error(e, "Error getting old Account data")

            } finally {

                cursor?.close()
            }

            return rows

        }

        /**
         * The old table's name is the entity's table name with _old appended, which keeps the copy
         * next to the new table during the rebuild.
         */
        private fun <T> oldTableName(clazz: Class<T>) = "${clazz.getTableName()}_old"

        private fun migrateSimTable(database: SQLiteDatabase) {
            val tableName = SdkSimEntity::class.java.getTableName()
            val tableName_old = oldTableName(SdkSimEntity::class.java)
            // If the rename fails, for example because the table does not exist, the error is only
            // logged. createTable then finds no table and makes an empty one, and the read below
            // finds no _old table.
            try {
                database.execSQL("ALTER TABLE $tableName RENAME TO $tableName_old")
            } catch (e: Exception) {
                Logger.tag("DATABASE").error(e, "Error renaming Table $tableName to $tableName_old")
            }

            Logger.tag("DATABASE").info("Create new $tableName")
            // Builds the table from the current entity definition, so columns added in earlier
            // steps become part of its schema.
            createTable(SdkSimEntity::class.java)

            val baseDao = getBaseDao(SdkSimEntity::class.java)

            // Copying the rows and dropping the old table are wrapped in one ORMLite batch call; a
            // row that fails to insert is logged and skipped and does not stop the copy.
            baseDao.callBatchTasks {
                val oldDataRows = readSimRows(tableName_old)
                oldDataRows.forEach { oldRow: SimInfo ->
                    try {
                        // Each old row is turned into a new entity through invoke() and then
                        // written with createOrUpdate, so a row whose id already exists is updated
                        // instead of duplicated.
                        val element = SdkSimEntity().invoke(oldRow)
                        baseDao.createOrUpdate(element)
                    } catch (e: Exception) {
                        Logger.tag("DATABASE").error(e, "Error inserting element in $tableName")
                    }
                }

                try {
                    database.execSQL("DROP TABLE $tableName_old")
                } catch (e: Exception) {
                    Logger.tag("DATABASE").error(e, "Error dropping $tableName_old")
                }
            }

        }

        private fun migrateAccountInfoTable(database: SQLiteDatabase) {

            val tableName = AccountInfoEntity::class.java.getTableName()
            val tableName_old = oldTableName(AccountInfoEntity::class.java)

            // Same rename, recreate, copy and drop sequence as migrateSimTable, applied to the
            // account table.
            try {
                database.execSQL("ALTER TABLE $tableName RENAME TO $tableName_old")
            } catch (e: Exception) {
                Logger.tag("DATABASE").error(e, "Error renaming Table $tableName to $tableName_old")
            }

            Logger.tag("DATABASE").info("Create new $tableName")
            createTable(AccountInfoEntity::class.java)

            val baseDao = getBaseDao(AccountInfoEntity::class.java)

            // The old rows are read inside the batch call, just before they are inserted and the
            // old table is dropped.
            baseDao.callBatchTasks {

                val oldDataRows = readAccountInfoRows(tableName_old)
                oldDataRows.forEach { oldRow: AccountInfoEntity ->
                    try {
                        baseDao.createOrUpdate(oldRow)
                    } catch (e: Exception) {
                        Logger.tag("DATABASE").error(e, "Error inserting element in $tableName")
                    }
                }

                try {
                    database.execSQL("DROP TABLE $tableName_old")
                } catch (e: Exception) {
                    Logger.tag("DATABASE").error(e, "Error dropping $tableName_old")
                }
            }
        }

    }

    /**
     * Stores account identity outside of any migration, building the entity the same way
     * readCurrentAccountInfo does: creation date first, then the ids as strings.
     */
    class AccountInfoWriter(private val context: Context) {

        fun saveAccountInfo(creation: WeplanDate, accountId: Int, rlpId: Int) {

            val identityData = object : AccountIdentity {
                override val weplanAccountId: String
                    get() = accountId.toString()
                override val relationLinePlanId: String
                    get() = rlpId.toString()
                override val creationDate: WeplanDate
                    get() = creation
            }

            val sdkAccount = AccountInfoEntity()
            sdkAccount.invoke(creation)
            sdkAccount.updateExtra(identityData)

            // Uses the helper's runtime-exception DAO, so a SQL failure surfaces as an unchecked
            // exception to the caller. createOrUpdate replaces a row that has the same id.
            UserDatabaseHelper.getInstance(context).getRuntimeExceptionDao(AccountInfoEntity::class.java).createOrUpdate(sdkAccount)
        }
    }

    /**
     * Returned for versions that need no schema change, so the caller can run every version the
     * same way.
     */
    class EmptyMigration(connectionSource: ConnectionSource) :
        UserDatabaseChange(connectionSource) {
        override fun migrate() {

        }

    }

    /**
     * Base for steps that only add columns; the check in addColumn lets such a step run again
     * without error.
     */
    abstract class ColumnMigration(connectionSource: ConnectionSource, private val database: SQLiteDatabase) : UserDatabaseChange(connectionSource) {

        protected fun <T> addIntColumn(clazz: Class<T>, columnName: String, defaultValue: Int?) {
            // For example, subscription_id with -1 produces ALTER TABLE with the entity's table
            // name, ADD COLUMN subscription_id INTEGER DEFAULT -1.
            addColumn(clazz = clazz, columnName = columnName, type = "INTEGER", defaultValue = defaultValue.toString())
        }

        private fun <T> addColumn(clazz: Class<T>, columnName: String, type: String, defaultValue: String?) {
            // SQLite rejects adding a column that already exists, so the step returns early when
            // the column is present.
            if (database.hasColumn(clazz, columnName)) {
                return
            }


            getBaseDao(clazz).executeRawNoArgs(
                "ALTER TABLE ${clazz.getTableName()} ADD COLUMN $columnName" +
                        " $type ${defaultClause(defaultValue)}"
            )
        }

        /**
         * With no default value, the clause is left out of the ALTER statement.
         */
        private fun defaultClause(defaultValue: String?): String {
            return if (defaultValue != null) {
                "DEFAULT $defaultValue"
            } else {
                ""
            }
        }
    }

    /**
     * Gives the retired table classes one generated _id column so ORMLite can map them;
     * allowGeneratedIdInsert also permits inserts that supply their own id.
     */
    abstract class IdEntity {
        @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
        private var id: Int = 0

    }
}
