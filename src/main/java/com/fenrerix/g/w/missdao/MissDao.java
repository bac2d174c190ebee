/*
 * Reads and writes rows of the miss table through Room for the BaseMeasureStore API. Each write
 * runs an adapter or prepared statement inside begin, setTransactionSuccessful and end calls, so
 * an exception skips the success mark and the write is rolled back. Each read binds its values
 * into a pooled RoomSQLiteQuery and maps cursor rows into MissEntity objects with the same
 * eight-column mapping. It then closes the cursor and releases the query in finally. The argument
 * column works as a 0/1 flag: findUnusedRecent selects rows where it is 0, and
 * setArgumentByAccessMeasurements sets it to 1 for the given keys, so marked rows stop appearing
 * there.
 */
package com.fenrerix.g.w.missdao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.converters.ListConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.entity.Identifiable;
import com.fenrerix.entity.records.MissEntity;
import com.fenrerix.sensors.Category;
import com.fenrerix.shared.schema.core.types.Entity;
import com.fenrerix.dao4.base.BaseMeasureStore;

import java.util.ArrayList;
import java.util.List;

public final class MissDao extends BaseMeasureStore {
    /**
     * Shared by every helper built in the constructor, so their statements run on the connection
     * whose transactions the methods below open and close.
     */
    public final RoomDatabase db;
    public final InsertMiss insertAdapter;
    public final InsertOrReplaceMiss replaceAdapter;
    public final DeleteByAppStopMiss deleteAdapter;
    /**
     * Decodes the integer binding column into a Category for each mapped row.
     */
    public final AdConverters typeConverter = new AdConverters();
    public final ClearMissTable clearArgumentQuery;
    /**
     * Turns the nullable is_purpose_one_treatment text into the list field of MissEntity; it is
     * called with null when that column is NULL.
     */
    public final ListConverter listConverter = new ListConverter();
    public final DeleteByAllowText deleteByKeyQuery;

    /**
     * Every helper receives the same database instance, and those kept in fields are the ones the
     * methods below acquire statements from.
     */
    public MissDao(Mdex46Db_Impl roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new InsertMiss(this, roomDatabase);
        this.replaceAdapter = new InsertOrReplaceMiss(this, roomDatabase);
        new DeleteByWeMiss(roomDatabase);
        this.deleteAdapter = new DeleteByAppStopMiss(this, roomDatabase);
        new DeleteByAppStartMiss(roomDatabase);
        new UpdateArgument(roomDatabase);
        this.deleteByKeyQuery = new DeleteByAllowText(roomDatabase);
        new DeleteByActivities(roomDatabase);
        new MarkUsedByWe(roomDatabase);
        this.clearArgumentQuery = new ClearMissTable(roomDatabase);
    }

    @Override
    public final long insert(Entity entity) {
        // The cast throws ClassCastException for any Entity that is not a MissEntity, before a
        // transaction is opened.
        MissEntity miss = (MissEntity) entity;
        // Room throws here if the caller is inside a suspending transaction, so blocking calls are
        // not made from that context.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the insert back.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(miss);
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * All rows go in under one transaction, so a failure on any element undoes the earlier inserts
     * of the same call; the returned ids follow the order of the input list.
     */
    @Override
    public final List insertAllAndReturnIds(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert, but it runs replaceAdapter instead of insertAdapter.
     */
    @Override
    public final long insertOrReplace(Entity entity) {
        MissEntity miss = (MissEntity) entity;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long insertAndReturnId = this.replaceAdapter.insertAndReturnId(miss);
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int delete(Identifiable identifiable) {
        // The cast goes through Object so it compiles from Identifiable; a non-MissEntity argument
        // fails with ClassCastException at run time.
        MissEntity miss = (MissEntity) (Object) identifiable;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The adapter's return value, the affected row count, is returned only after the
            // transaction is marked successful.
            int handle = this.deleteAdapter.handle(miss);
            this.db.setTransactionSuccessful();
            return handle;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final Entity findByAccessMeasurement(long j) {
        MissEntity missEntity;
        // An IN list with a single placeholder matches the same rows as an equality test on
        // access_make_measurement.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss WHERE access_make_measurement IN (?)", 1);
        acquire.bindLong(1, j);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // Column positions are resolved by name once per query, and a missing column throws
            // before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            // Only the first row is mapped, and an empty result returns null rather than throwing.
            if (query.moveToFirst()) {
                long j3 = query.getLong(columnIndexOrThrow);
                String str = null;
                // app_start, allow_text and is_purpose_one_treatment are the columns checked for
                // NULL; the long and flag columns are read directly.
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j4 = query.getLong(columnIndexOrThrow3);
                long j5 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                // argument is stored as an integer, and any nonzero value maps to true.
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                if (!query.isNull(columnIndexOrThrow8)) {
                    str = query.getString(columnIndexOrThrow8);
                }
                missEntity = new MissEntity(j3, string, j4, j5, string2, z, category, this.listConverter.toList(str));
            } else {
                missEntity = null;
            }
        } finally {
            // Closing the cursor and releasing the query run even if mapping throws; release hands
            // the query back to Room's pool, so it must not be used afterwards.
            query.close();
            acquire.release();
        }
        return missEntity;
    }

    @Override
    public final List findByAppStartAndBinding(int i, String str) {
        // The three placeholders are app_start, binding and the row limit, filled in that order
        // below.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?", 3);
        // The String parameter is bound to app_start and a null becomes SQL NULL; app_start = NULL
        // never matches, so a null argument returns an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The int parameter is matched against binding, the column that the row mapping turns into
        // a Category.
        acquire.bindLong(2, (long) i);
        // The limit is fixed at 1, so the list holds at most the row with the highest activity
        // value.
        acquire.bindLong(3, 1);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            // The list is presized to the cursor's row count, which the LIMIT caps.
            List arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str2 = null;
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                if (!query.isNull(columnIndexOrThrow8)) {
                    str2 = query.getString(columnIndexOrThrow8);
                }
                arrayList.add(new MissEntity(j2, string, j3, j4, string2, z, category, this.listConverter.toList(str2)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findRecent(int i) {
        // Rows come newest first by activity; for example, with i = 3 and activity values 5, 9, 7,
        // 2 the list holds the rows with 9, 7 and 5.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss ORDER BY activity DESC LIMIT ?", 1);
        acquire.bindLong(1, (long) i);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            List arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str = null;
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                if (!query.isNull(columnIndexOrThrow8)) {
                    str = query.getString(columnIndexOrThrow8);
                }
                arrayList.add(new MissEntity(j2, string, j3, j4, string2, z, category, this.listConverter.toList(str)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findUnusedRecent(int i) {
        // Selects rows whose argument flag is still 0, the rows that
        // setArgumentByAccessMeasurements has not marked.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss WHERE argument = ? ORDER BY activity DESC LIMIT ?", 2);
        // The 0 is bound as a value, not written into the SQL text, so the statement text stays
        // the same for every call.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, (long) i);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            List arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str = null;
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                if (!query.isNull(columnIndexOrThrow8)) {
                    str = query.getString(columnIndexOrThrow8);
                }
                arrayList.add(new MissEntity(j2, string, j3, j4, string2, z, category, this.listConverter.toList(str)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Entity findNearestByAppStop(long j) {
        MissEntity missEntity;
        // Picks the row whose app_stop is closest to the target in either direction: with a target
        // of 200 and rows at 100 and 250, the distances are 100 and 50, so the 250 row is
        // returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            // As in findByAccessMeasurement, no matching row gives null; when two rows are equally
            // close, the SQL does not fix which one is returned.
            if (query.moveToFirst()) {
                long j3 = query.getLong(columnIndexOrThrow);
                String str = null;
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j4 = query.getLong(columnIndexOrThrow3);
                long j5 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                if (!query.isNull(columnIndexOrThrow8)) {
                    str = query.getString(columnIndexOrThrow8);
                }
                missEntity = new MissEntity(j3, string, j4, j5, string2, z, category, this.listConverter.toList(str));
            } else {
                missEntity = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return missEntity;
    }

    @Override
    public final Entity findNearestByAppStart(String str, long j) {
        MissEntity missEntity;
        // Same nearest-app_stop ordering as findNearestByAppStop, restricted to rows whose
        // app_start equals the given text.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM miss WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 2);
        // A null app_start binds SQL NULL, which equality never matches, so the result is null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, j);
        this.db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "is_purpose_one_treatment");
            if (query.moveToFirst()) {
                long j3 = query.getLong(columnIndexOrThrow);
                // str is reused to hold the row's app_start; its argument value was already bound
                // above, so the query is unaffected.
                str = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j4 = query.getLong(columnIndexOrThrow3);
                long j5 = query.getLong(columnIndexOrThrow4);
                String string = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                Category category = this.typeConverter.toCategory(query.getInt(columnIndexOrThrow7));
                String string2 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                missEntity = new MissEntity(j3, str, j4, j5, string, z, category, this.listConverter.toList(string2));
            } else {
                missEntity = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return missEntity;
    }

    @Override
    public final Entity findNearestWithTransaction(String str, int i) {
        MissEntity miss;
        // Whatever reads the base-class lookup performs share this one transaction, and the result
        // is cast to MissEntity before the transaction is marked successful.
        this.db.beginTransaction();
        try {
            miss = (MissEntity) super.findNearestWithTransaction(str, i);
            this.db.setTransactionSuccessful();
            return miss;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int deleteByPrimaryKey(long j) {
        this.db.assertNotSuspendingTransaction();
        // The prepared statement comes from the shared ClearMissTable helper, and the key is bound
        // to its first placeholder.
        SupportSQLiteStatement acquire = this.clearArgumentQuery.acquire();
        acquire.bindLong(1, j);
        this.db.beginTransaction();
        try {
            // The parameter j is reused to hold the affected row count, which is narrowed to int
            // for the return.
            j = (long) acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            int i = (int) j;
            return i;
        } finally {
            this.db.endTransaction();
            // The statement is released after the transaction ends, even on failure, so later
            // calls can acquire it again.
            this.clearArgumentQuery.release(acquire);
        }
    }

    @Override
    public final int setArgumentByAccessMeasurements(ArrayList arrayList) {
        this.db.assertNotSuspendingTransaction();
        // The SQL is built per call because the IN list needs one placeholder per id; for example,
        // three ids produce "in (?,?,?)" after the argument placeholder.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE miss SET argument = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE access_make_measurement in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.db.compileStatement(newStringBuilder.toString());
        // Sets the flag to 1, which removes these rows from findUnusedRecent's results.
        compileStatement.bindLong(1, 1);
        // ids start after the argument value bound at index 1
        int i = 2;
        for (Long l : (ArrayList<Long>) arrayList) {
            // A null id binds SQL NULL, which an IN test never matches, so it marks no row.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // The statement is compiled and bound before the transaction starts; only its execution
        // runs inside it, and the count of updated rows is returned.
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int deleteByAccessMeasurement(long j) {
        this.db.assertNotSuspendingTransaction();
        // Uses the pooled DeleteByAllowText statement and binds the key to its first placeholder,
        // following the same acquire, execute and release pattern as deleteByPrimaryKey.
        SupportSQLiteStatement acquire = this.deleteByKeyQuery.acquire();
        acquire.bindLong(1, j);
        this.db.beginTransaction();
        try {
            j = (long) acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            int i = (int) j;
            return i;
        } finally {
            this.db.endTransaction();
            this.deleteByKeyQuery.release(acquire);
        }
    }

    @Override
    public final int deleteByAccessMeasurements(List list) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM miss WHERE access_make_measurement IN (");
        // One placeholder is added per list element, so the statement text depends on the list
        // size.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.db.compileStatement(newStringBuilder.toString());
        // Binding starts at index 1 because the IN list holds the only placeholders in this
        // statement, unlike the update above, which reserves index 1 for argument.
        int i = 1;
        for (Long l : (List<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.db.beginTransaction();
        try {
            // All listed rows are deleted in one statement inside the transaction, and the number
            // of rows removed is returned.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
        }
    }
}
