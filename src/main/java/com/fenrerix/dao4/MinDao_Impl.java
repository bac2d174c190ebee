/*
 * Reads and writes the min table as CounterKeys rows on the Room database it is given. Queries
 * acquire a pooled RoomSQLiteQuery, run it through DBUtil and map seven columns into CounterKeys,
 * turning the integer code_coverage into an ActivityType by its position in a two-element list.
 * Writes go through the insert and update adapters, which call back into this DAO for its
 * settingsHolder, or through statements compiled on the spot. Each write and several reads run
 * between beginTransaction and endTransaction, and setTransactionSuccessful is reached only when
 * the work returns, so an exception rolls the change back.
 */
package com.fenrerix.dao4;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.data.local.store.entity.Entity;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.CounterKeys;
import com.fenrerix.location2.SettingsHolder;
import com.fenrerix.model.ActivityType;
import com.fenrerix.model.ActivityTypeA;
import com.fenrerix.model.ActivityTypeB;
import com.fenrerix.model.Identifiable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MinDao_Impl extends BaseMeasureStore {
    /**
     * Every query, compiled statement and transaction here goes through this database, which is
     * the Mdex46Db_Impl passed to the constructor.
     */
    public final RoomDatabase __db;
    /**
     * Despite the field name, this is the "activity < ?" delete; deleteByAccessMakeMeasurement
     * compiles its own statement instead.
     */
    public final MinDeleteBeforeActivityStatement __preparedStmtOfDeleteByAccessMakeMeasurement;
    /**
     * Runs the keyed UPDATE OR ABORT for handleUpdate.
     */
    public final MinUpdateAdapter __updateAdapterOfKeys_1;
    /**
     * The INSERT OR IGNORE adapter behind insertAll and insertAndReturnId; a row that conflicts is
     * skipped.
     */
    public final MinInsertIgnoreAdapter __insertionAdapterOfKeys;
    /**
     * The INSERT OR REPLACE adapter behind insertAndReturnIdReplace; a row that conflicts replaces
     * the old one.
     */
    public final MinInsertReplaceAdapter __insertionAdapterOfKeys_1;
    /**
     * The three adapters reach this through their dao field; field initializers run before the
     * constructor body, so it is set before any adapter is built.
     */
    public final SettingsHolder settingsHolder = new SettingsHolder();

    public MinDao_Impl(Mdex46Db_Impl mdex46Db_Impl) {
        this.__db = mdex46Db_Impl;
        this.__insertionAdapterOfKeys = new MinInsertIgnoreAdapter(this, mdex46Db_Impl);
        this.__insertionAdapterOfKeys_1 = new MinInsertReplaceAdapter(this, mdex46Db_Impl);
        new MinDeleteAdapter(mdex46Db_Impl);
        this.__updateAdapterOfKeys_1 = new MinUpdateAdapter(this, mdex46Db_Impl);
        new MinDeleteByAccessStatement(mdex46Db_Impl);
        new MinDeleteByAllowTextStatement(mdex46Db_Impl);
        this.__preparedStmtOfDeleteByAccessMakeMeasurement = new MinDeleteBeforeActivityStatement(mdex46Db_Impl);
        new MinDeleteByActivityInStatement(mdex46Db_Impl);
        new MinDeleteAllStatement(mdex46Db_Impl);
    }

    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final int countByAccessMakeMeasurement(long j) {
        return 0;
    }

    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final int deleteAllFromList(ArrayList arrayList) {
        return 0;
    }

    // The key is not used; the row closest to the given activity is returned.
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final Entity findByKeyAndActivity(String str, long j) {
        // If the lookup throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back; the same begin, mark, end pattern wraps each transactional
        // method below.
        this.__db.beginTransaction();
        try {
            Entity closest = findClosestByActivity(j);
            this.__db.setTransactionSuccessful();
            return closest;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final List findFirstNWithKey(int i, String str) {
        // The key is not used as a filter; the first i rows are returned.
        this.__db.beginTransaction();
        try {
            List findFirstN = findFirstN(i);
            this.__db.setTransactionSuccessful();
            return findFirstN;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs findFirstN inside a transaction and returns its list unchanged, with at most i rows.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final List findFirstNInTransaction(int i) {
        this.__db.beginTransaction();
        try {
            List findFirstN = findFirstN(i);
            this.__db.setTransactionSuccessful();
            return findFirstN;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the inherited BaseMeasureStore lookup inside a transaction and casts the result to
     * CounterKeys: a null result passes through, while a non-null Entity of another type throws
     * ClassCastException.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final Entity findByKeyAndIndex(String str, int i) {
        this.__db.beginTransaction();
        try {
            CounterKeys counterKeys = (CounterKeys) super.findByKeyAndIndex(str, i);
            this.__db.setTransactionSuccessful();
            return counterKeys;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the row whose activity is nearest to j, or null when the table is empty. Example:
     * activities 100, 180 and 260 with j = 200 give distances 100, 20 and 60, so the row with 180
     * is returned; when rows are equally near, the query does not fix which one wins.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final CounterKeys findClosestByActivity(long j) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM min ORDER BY ABS(activity - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        // Room's check that this blocking call is not made from inside a suspending transaction on
        // another thread.
        this.__db.assertNotSuspendingTransaction();
        CounterKeys counterKeys = null;
        // The cursor is not copied and has no cancellation signal, so the finally block below must
        // close it.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are looked up by name once; a missing column throws IllegalArgumentException
            // before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "get_date");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "code_coverage");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start_or_only_vendor_id");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "skipping_step");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            // Only the first row is mapped; when there is no row, counterKeys stays null.
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                long j3 = query.getLong(columnIndexOrThrow2);
                long j4 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                this.settingsHolder.getClass();
                // A stored 0 gives ActivityTypeA and a stored 1 gives ActivityTypeB; any other
                // value makes get throw IndexOutOfBoundsException.
                ActivityType activityType = (ActivityType) CollectionsKt.listOf(new ActivityType[]{ActivityTypeA.INSTANCE, ActivityTypeB.INSTANCE}).get(i);
                String string = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                counterKeys = new CounterKeys(j2, j3, j4, activityType, string, string2, string3);
            }
            return counterKeys;
        } finally {
            // The cursor is closed and the query is released back to Room's pool even when mapping
            // throws; acquire must not be used after release.
            query.close();
            acquire.release();
        }
    }

    /**
     * Inserts each entity with INSERT OR IGNORE in one transaction and returns their row ids in
     * input order. A skipped row gives -1, and an exception rolls back every insert in the batch.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final List insertAll(List entities) {
        __db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List ids = this.__insertionAdapterOfKeys.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the number of deleted rows, 0 when j matches nothing. The value is bound before the
     * transaction starts, and the delete rolls back if executeUpdateDelete throws.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final int deleteByAccessMakeMeasurement(long j) {
        this.__db.assertNotSuspendingTransaction();
        // Removes only the row whose access_make_measurement equals j.
        SupportSQLiteStatement acquire = this.__db.compileStatement("DELETE FROM min WHERE access_make_measurement = ?");
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByAccessMakeMeasurement.release(acquire);
        }
    }

    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final Entity findByAccessMakeMeasurement(long j) {
        // An IN list with one placeholder acts as equality, so this returns the first row whose
        // access_make_measurement is j, or null when none matches.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM min WHERE access_make_measurement IN (?)", 1);
        acquire.bindLong(1, j);
        this.__db.assertNotSuspendingTransaction();
        CounterKeys counterKeys = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "get_date");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "code_coverage");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start_or_only_vendor_id");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "skipping_step");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                long j3 = query.getLong(columnIndexOrThrow2);
                long j4 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                this.settingsHolder.getClass();
                ActivityType activityType = (ActivityType) CollectionsKt.listOf(new ActivityType[]{ActivityTypeA.INSTANCE, ActivityTypeB.INSTANCE}).get(i);
                String string = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                counterKeys = new CounterKeys(j2, j3, j4, activityType, string, string2, string3);
            }
            return counterKeys;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Deletes each row whose access_make_measurement is in list and returns the count. Example:
     * [5, null, 9] builds IN (?,?,?), binds 5, NULL and 9, and can delete at most rows 5 and 9. A
     * list element that is not a Long throws ClassCastException in the loop.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final int deleteByAccessMakeMeasurementIn(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM min WHERE access_make_measurement IN (");
        // Appends one placeholder per element; an empty list gives IN (), which SQLite accepts and
        // which matches no row.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(sql);
        int i = 1;
        for (Long id : (List<Long>) list) {
            // A null element binds NULL, which never equals a stored value, so it deletes nothing.
            if (id == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, id.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts with INSERT OR REPLACE in a transaction: a row that clashes on a unique key is
     * deleted, the new one is stored, and its row id is returned. A non-CounterKeys entity throws
     * ClassCastException at the cast.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final long insertAndReturnIdReplace(Entity entity) {
        CounterKeys counterKeys = (CounterKeys) entity;
        __db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfKeys_1.insertAndReturnId(counterKeys);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts with INSERT OR IGNORE in a transaction and returns the new row id, or -1 when a
     * conflict makes SQLite skip the row.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final long insertAndReturnId(Entity entity) {
        CounterKeys counterKeys = (CounterKeys) entity;
        __db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfKeys.insertAndReturnId(counterKeys);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns up to i rows as CounterKeys, mapped as in findClosestByActivity. With no ORDER BY,
     * the query does not fix the row order; i = 0 gives an empty list, and a negative i removes
     * the limit in SQLite.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final List findFirstN(int i) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM min LIMIT ?", 1);
        acquire.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "get_date");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "code_coverage");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start_or_only_vendor_id");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "skipping_step");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so moveToNext visits every row and stops
            // after the last.
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                int i2 = query.getInt(columnIndexOrThrow4);
                this.settingsHolder.getClass();
                ActivityType activityType = (ActivityType) CollectionsKt.listOf(new ActivityType[]{ActivityTypeA.INSTANCE, ActivityTypeB.INSTANCE}).get(i2);
                String string = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                arrayList.add(new CounterKeys(j, j2, j3, activityType, string, string2, string3));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Updates the row matching the entity's access_make_measurement and returns the number of rows
     * changed, 0 if no row has that key. The cast throws ClassCastException for any other
     * Identifiable type.
     */
    @Override // com.fenrerix.dao4.base.BaseMeasureStore
    public final int handleUpdate(Identifiable identifiable) {
        CounterKeys counterKeys = (CounterKeys) (Object) identifiable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfKeys_1.handle(counterKeys);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }
}
