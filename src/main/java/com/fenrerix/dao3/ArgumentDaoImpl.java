/*
 * Reads and writes rows of the arguments table through Room. Each query method binds parameters
 * into a pooled RoomSQLiteQuery, looks up the eight columns by name and builds ArgumentRecord
 * objects, turning the binding integer into a category through AdConverters. Each write method
 * asserts it is not inside a suspending transaction, opens a transaction, runs a shared statement,
 * an adapter or a freshly compiled statement, marks success and ends the transaction in finally.
 * The argument column serves as a 0/1 flag: updateAccessMakes sets it to 1, and
 * findByArgumentLatest returns only rows where it is 0, so marked rows drop out of that query.
 */
package com.fenrerix.dao3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.common.Identifiable;
import com.fenrerix.converters.AdConverters;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.data.local.model.entity.Entity;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.result.ArgumentRecord;

import java.util.ArrayList;
import java.util.List;

public final class ArgumentDaoImpl extends BaseMeasureStore {
    public final AdConverters converters = new AdConverters();
    /**
     * Database that every statement and query here runs against; the adapters and shared
     * statements are built on the same database, so they join the transactions this class opens.
     */
    public final RoomDatabase database;
    /**
     * Adapter behind insertArgument and insertArguments.
     */
    public final ArgumentInsertIgnoreAdapter insertAdapter;
    /**
     * Adapter behind upsertArgument.
     */
    public final ArgumentInsertReplaceAdapter updateAdapter;
    /**
     * Adapter behind deleteArgument.
     */
    public final ArgumentDeleteEntityAdapter deleteAdapter;
    /**
     * Pooled statement for deleteOlderThanTimestamp; every acquire must be paired with a release
     * so the statement can be reused.
     */
    public final DeleteOlderThanActivityStatement deleteOlderStatement;
    /**
     * Pooled statement used by deleteById.
     */
    public final DeleteArgumentsBeforeActivity clearStatement;

    public ArgumentDaoImpl(Mdex46Db_Impl database) {
        this.database = database;
        this.insertAdapter = new ArgumentInsertIgnoreAdapter(this, database);
        this.updateAdapter = new ArgumentInsertReplaceAdapter(this, database);
        new ArgumentDeleteAdapter(database);
        this.deleteAdapter = new ArgumentDeleteEntityAdapter(this, database);
        new ArgumentUpdateAdapter(database);
        new StyleHolder(database);
        this.deleteOlderStatement = new DeleteOlderThanActivityStatement(database);
        new DeleteByActivityInStatement(database);
        new DeleteAllArgumentsStatement(database);
        this.clearStatement = new DeleteArgumentsBeforeActivity(database);
    }

    /**
     * Deletes rows whose activity is strictly below j and returns how many were removed; e.g. with
     * activity values 5, 10 and 15 and j = 10, only the row with 5 goes.
     */
    @Override
    public int deleteOlderThanTimestamp(long j) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the pool even when execution throws.
        SupportSQLiteStatement acquire = this.deleteOlderStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls the delete
            // back.
            this.database.endTransaction();
            this.deleteOlderStatement.release(acquire);
        }
    }

    /**
     * Returns up to i rows whose argument flag is 0, highest activity first, so rows marked by
     * updateAccessMakes are left out; i = 0 gives an empty list, and a negative i removes the
     * limit in SQLite.
     */
    @Override
    public List findByArgumentLatest(int i) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM arguments WHERE argument = ? ORDER BY activity DESC LIMIT ?", 2);
        // The flag is fixed at 0 here; i only sets the LIMIT.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        // The cursor is read directly, with no copy and no cancellation signal, so it has to be
        // closed in finally.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indexes are resolved by name once, before the loop; a missing column throws
            // IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "select_basic_ads");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            // getCount sizes the list to the exact number of returned rows.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                int i2 = query.getInt(columnIndexOrThrow2);
                // Only app_start and allow_text are checked with isNull, so they can come back as
                // null; the other columns are read straight as numbers.
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                long j2 = query.getLong(columnIndexOrThrow4);
                long j3 = query.getLong(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                // Any non-zero stored value maps to true.
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                int i3 = query.getInt(columnIndexOrThrow8);
                this.converters.getClass();
                // The binding integer becomes its category through AdConverters.toCategory, and
                // the constructor arguments follow the column order read above.
                arrayList.add(new ArgumentRecord(j, i2, string, j2, j3, string2, z, AdConverters.toCategory(i3)));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query back to Room's pool both happen even when
            // decoding a row throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Same decoding as findByArgumentLatest but with no flag filter; e.g. i = 2 over activity
     * values 3, 8 and 5 returns the rows with 8 and 5, in that order.
     */
    @Override
    public List getLatestArguments(int i) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM arguments ORDER BY activity DESC LIMIT ?", 1);
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "select_basic_ads");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                int i2 = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                long j2 = query.getLong(columnIndexOrThrow4);
                long j3 = query.getLong(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                int i3 = query.getInt(columnIndexOrThrow8);
                this.converters.getClass();
                arrayList.add(new ArgumentRecord(j, i2, string, j2, j3, string2, z, AdConverters.toCategory(i3)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Casts the entity to ArgumentRecord before any transaction opens, so any other Entity type
     * fails with ClassCastException; returns the id reported by insertAdapter.
     */
    @Override
    public long insertArgument(Entity onFailureEntity) {
        ArgumentRecord argumentRecord = (ArgumentRecord) onFailureEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(argumentRecord);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so a failure on any element rolls all of them
     * back; the returned ids come from insertAdapter, one per element in list order.
     */
    @Override
    public List insertArguments(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same flow as insertArgument but goes through updateAdapter, returning the id that adapter
     * reports.
     */
    @Override
    public long upsertArgument(Entity onFailureEntity) {
        ArgumentRecord argumentRecord = (ArgumentRecord) onFailureEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.updateAdapter.insertAndReturnId(argumentRecord);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binds j as the only parameter of the pooled clearStatement and returns the number of rows it
     * changed; the statement is released after the transaction ends, as in
     * deleteOlderThanTimestamp.
     */
    @Override
    public int deleteById(long j) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(acquire);
        }
    }

    /**
     * Deletes rows whose access_make_measurement is in the list and returns the count; the SQL is
     * rebuilt and compiled on every call because the number of placeholders depends on the list
     * size.
     */
    @Override
    public int deleteByAccessMakes(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM arguments WHERE access_make_measurement IN (");
        // One placeholder per element, so a list of 3 ids yields IN (?,?,?).
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // SQLite parameters are 1-based, so binding starts at index 1.
        int i = 1;
        for (Object obj : list) {
            // A null element is bound as NULL, which matches no row because NULL never compares
            // equal; an element that is not a Long throws ClassCastException.
            if (obj == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, ((Long) obj).longValue());
            }
            i++;
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets argument to 1 for each row whose access_make_measurement is in the list, which removes
     * those rows from findByArgumentLatest results; returns the number of updated rows.
     */
    @Override
    public int updateAccessMakes(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE arguments SET argument = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE access_make_measurement in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Slot 1 holds the flag value, so the ids start at slot 2; e.g. [7, 9] binds 1, 7 and 9
        // against SET argument = ? WHERE access_make_measurement in (?,?).
        compileStatement.bindLong(1, 1);
        int i = 2;
        for (Object obj : arrayList) {
            if (obj == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, ((Long) obj).longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Casts through Object to ArgumentRecord, so an argument of another type throws
     * ClassCastException; returns the count deleteAdapter reports, inside its own transaction.
     */
    @Override
    public int deleteArgument(Identifiable onValidationFailed) {
        ArgumentRecord argumentRecord = (ArgumentRecord) (Object) onValidationFailed;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.deleteAdapter.handle(argumentRecord);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * str is not used; the result is the same as getLatestArguments(i).
     */
    @Override
    public List getRecentArguments(int i, String str) {
        return getLatestArguments(i);
    }

    /**
     * Returns the one row whose app_stop is closest to j in either direction, or null when the
     * table is empty; e.g. j = 100 with app_stop values 90 and 120 picks 90, at distance 10
     * against 20. The query does not fix which row wins a tie.
     */
    @Override
    public Entity findNearestByAppStop(long j) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM arguments ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "select_basic_ads");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArgumentRecord argumentRecord = null;
            if (query.moveToFirst()) {
                long j1 = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                long j2 = query.getLong(columnIndexOrThrow4);
                long j3 = query.getLong(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                int i2 = query.getInt(columnIndexOrThrow8);
                this.converters.getClass();
                argumentRecord = new ArgumentRecord(j1, i, string, j2, j3, string2, z, AdConverters.toCategory(i2));
            }
            return argumentRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Like findNearestByAppStop but limited to rows whose app_start equals str.
     */
    @Override
    public Entity findNearestByAppStart(String str, long j) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM arguments WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 2);
        // A null str is bound as NULL, and app_start = NULL is never true in SQL, so in that case
        // the result is always null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "select_basic_ads");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArgumentRecord argumentRecord = null;
            if (query.moveToFirst()) {
                long j1 = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                long j2 = query.getLong(columnIndexOrThrow4);
                long j3 = query.getLong(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                int i2 = query.getInt(columnIndexOrThrow8);
                this.converters.getClass();
                argumentRecord = new ArgumentRecord(j1, i, string, j2, j3, string2, z, AdConverters.toCategory(i2));
            }
            return argumentRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * IN with a single placeholder acts as equality; returns the first matching row, or null when
     * none match.
     */
    @Override
    public Entity findByAccessMakeMeasurement(long j) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM arguments WHERE access_make_measurement IN (?)", 1);
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "select_basic_ads");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArgumentRecord argumentRecord = null;
            if (query.moveToFirst()) {
                long j1 = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                long j2 = query.getLong(columnIndexOrThrow4);
                long j3 = query.getLong(columnIndexOrThrow5);
                String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                int i2 = query.getInt(columnIndexOrThrow8);
                this.converters.getClass();
                argumentRecord = new ArgumentRecord(j1, i, string, j2, j3, string2, z, AdConverters.toCategory(i2));
            }
            return argumentRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Runs the inherited lookup inside a transaction and casts its result to ArgumentRecord; a
     * null result passes through the cast, and if the lookup throws, the transaction is never
     * marked successful.
     */
    @Override
    public Entity findByKeyInTransaction(String str, int i) {
        this.database.beginTransaction();
        try {
            ArgumentRecord argumentRecord = (ArgumentRecord) super.findByKeyInTransaction(str, i);
            this.database.setTransactionSuccessful();
            return argumentRecord;
        } finally {
            this.database.endTransaction();
        }
    }
}
