/*
 * A Room store for AppSession rows in the `get` table that implements BaseMeasureStore's methods.
 * Reads acquire a pooled RoomSQLiteQuery, run it through DBUtil.query and map each column by name
 * into a new AppSession. They then close the cursor and release the query in finally. Insert,
 * update and delete methods open a transaction, run an adapter or compiled statement, and mark the
 * transaction successful only when that step returns, so a thrown error rolls the work back. Reads
 * turn the stored `binding` integer into a category with AdConverters, and the insert adapters
 * write that value's code.
 */
package com.fenrerix.session.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converter.AdConverters;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.model.Identifiable;
import com.fenrerix.model.usage.app.session.AppSession;
import com.fenrerix.data.store.record.core.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getNearestByStartInTransaction reuses BaseMeasureStore's implementation; every other override
 * here talks to Room directly.
 */
public final class SessionDaoImpl extends BaseMeasureStore {
    /**
     * Holds the database given to the constructor. Every query, compiled statement and transaction
     * in this class runs on it.
     */
    public final RoomDatabase __db;
    /**
     * Used by insertSession and insertAllAndReturnIds; conflicting rows are skipped rather than
     * overwritten.
     */
    public final InsertIgnoreAdapter __insertionAdapterOfAppSession;
    /**
     * Used only by insertOrReplace, where a conflicting row is replaced.
     */
    public final InsertReplaceAdapter __insertReplaceAdapterOfAppSession;
    public final ConsentUpdateAdapter __updateAdapterOfAppSession;
    /**
     * The shared prepared statement behind deleteById. It is acquired on each call and released in
     * finally so that later calls can reuse it.
     */
    public final DeleteOlderThanStatement __preparedStmtOfDeleteById;
    /**
     * The shared statement behind deleteInactiveBefore, which binds one cutoff for `activity`.
     */
    public final DeleteOlderStatement __preparedStmtOfDeleteOlderInactive;
    /**
     * One converter per DAO. Read methods call AdConverters.categoryFromCode, and the insert
     * adapters reach this instance through their dao field.
     */
    public final AdConverters __converter = new AdConverters();

    /**
     * Every adapter and statement is built against the same database. The insert adapters also
     * receive this DAO and read __converter from it only when binding, which happens after
     * construction.
     */
    public SessionDaoImpl(Mdex46Db_Impl mdex46Db_Impl) {
        this.__db = mdex46Db_Impl;
        this.__insertionAdapterOfAppSession = new InsertIgnoreAdapter(this, mdex46Db_Impl);
        this.__insertReplaceAdapterOfAppSession = new InsertReplaceAdapter(this, mdex46Db_Impl);
        new DeleteAdapter(mdex46Db_Impl);
        this.__updateAdapterOfAppSession = new ConsentUpdateAdapter(this, mdex46Db_Impl);
        new SessionStatement(mdex46Db_Impl);
        new DeleteByAllowTextStatement(mdex46Db_Impl);
        this.__preparedStmtOfDeleteById = new DeleteOlderThanStatement(mdex46Db_Impl);
        new DeleteByActivityInStatement(mdex46Db_Impl);
        new DeleteAllStatement(mdex46Db_Impl);
        this.__preparedStmtOfDeleteOlderInactive = new DeleteOlderStatement(mdex46Db_Impl);
    }

    @Override
    public final Entity getById(long j) {
        // Looks up one session by `access_make_measurement`; with a single bound value, IN (?)
        // acts as an equality test.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get WHERE access_make_measurement IN (?)", 1);
        acquire.bindLong(1, j);
        // Room's guard against blocking access from a coroutine context inherited from a
        // suspending transaction; in that case it throws IllegalStateException.
        this.__db.assertNotSuspendingTransaction();
        // With false and null, the cursor is not copied into memory first and the query takes no
        // cancellation signal.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are found by column name, so the column order in the table does not matter;
            // a missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            AppSession appSession = null;
            // Only the first row is read; if the cursor is empty, appSession stays null and null
            // is returned.
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                // `app_start` and `allow_text` are the nullable text columns, and a NULL in either
                // comes back as a null field.
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                // `argument` is stored as an integer, and any nonzero value reads as true.
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int i = query.getInt(columnIndexOrThrow7);
                this.__converter.getClass();
                // The stored `binding` integer goes through AdConverters.categoryFromCode to
                // become the session's category value.
                appSession = new AppSession(j2, string, j3, j4, string2, z, AdConverters.categoryFromCode(i));
            }
            return appSession;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getRecentSessions(int i) {
        // Returns up to i sessions, largest `activity` first; with i = 5 and eight rows, the five
        // highest `activity` values come back.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get ORDER BY activity DESC LIMIT ?", 1);
        // SQLite treats a negative LIMIT as no limit, so i = -1 returns every row.
        acquire.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            // The list is presized to the row count; an empty table gives an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                this.__converter.getClass();
                arrayList.add(new AppSession(j, string, j2, j3, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, AdConverters.categoryFromCode(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteById(long j) {
        // Runs the shared statement with j bound to its parameter inside a transaction and returns
        // the number of rows affected.
        this.__db.assertNotSuspendingTransaction();
        DeleteOlderThanStatement deleteOlderThanStatement = this.__preparedStmtOfDeleteById;
        SupportSQLiteStatement acquire = deleteOlderThanStatement.acquire();
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Without this call, endTransaction rolls the change back, so it must come after the
            // execute and before the return.
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // Releasing in finally hands the statement back to SharedSQLiteStatement for the next
            // caller, even when execution throws.
            deleteOlderThanStatement.release(acquire);
        }
    }

    @Override
    public final Entity getNearestByStop(long j) {
        // Picks the row whose `app_stop` is closest to j in either direction. For j = 1000 and
        // rows at 900 and 1150, the distances are 100 and 150, so 900 is chosen. Ties come back in
        // no fixed order, and an empty table gives null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            AppSession appSession = null;
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int i = query.getInt(columnIndexOrThrow7);
                this.__converter.getClass();
                appSession = new AppSession(j2, string, j3, j4, string2, z, AdConverters.categoryFromCode(i));
            }
            return appSession;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteInactiveBefore(long j) {
        // Removes rows with `argument` = 1 and `activity` below j, leaving rows with argument 0 of
        // any age. For j = 500, a row at 499 goes and one at 500 stays. Returns the number of rows
        // removed.
        this.__db.assertNotSuspendingTransaction();
        DeleteOlderStatement deleteOlderStatement = this.__preparedStmtOfDeleteOlderInactive;
        SupportSQLiteStatement acquire = deleteOlderStatement.acquire();
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            deleteOlderStatement.release(acquire);
        }
    }

    @Override
    public final List insertAllAndReturnIds(List list) {
        // All inserts share one transaction, so an exception partway through rolls back the
        // earlier rows too.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Ids come back in input order, and a row skipped by INSERT OR IGNORE yields -1 in its
            // place.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfAppSession.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int setArgumentForIds(ArrayList arrayList) {
        this.__db.assertNotSuspendingTransaction();
        // The IN list size is known only at call time, so the SQL is built and compiled on each
        // call instead of coming from a shared statement.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE get SET argument = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE access_make_measurement in (");
        // For three ids this gives UPDATE get SET argument = ? WHERE access_make_measurement in
        // (?,?,?).
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        String sb = newStringBuilder.toString();
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(sb);
        // Index 1 is the SET value, always 1. This moves matched rows out of getUnprocessed's
        // results and into the set deleteInactiveBefore can remove; ids therefore start at index
        // 2.
        compileStatement.bindLong(1, 1);
        int i2 = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null id binds NULL, which matches no row under IN, so it changes nothing.
            if (l == null) {
                compileStatement.bindNull(i2);
            } else {
                compileStatement.bindLong(i2, l);
            }
            i2++;
        }
        this.__db.beginTransaction();
        try {
            // Returns how many rows were updated; an empty list yields in () and updates none.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        // Deletes every listed id in one statement. Placeholders start at index 1 here because
        // there is no SET value.
        newStringBuilder.append("DELETE FROM get WHERE access_make_measurement IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int i = 1;
        for (Long l : (List<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            // Returns the number of rows deleted; ids that are not in the table are not counted.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long insertSession(Entity entity) {
        // The cast throws ClassCastException for any Entity that is not an AppSession.
        AppSession appSession = (AppSession) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a
            // conflict.
            long insertAndReturnId = this.__insertionAdapterOfAppSession.insertAndReturnId(appSession);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List getUnprocessed(int i) {
        // Lists sessions still at `argument` = 0, the value setArgumentForIds changes to 1, newest
        // `activity` first and at most i of them.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get WHERE argument = ? ORDER BY activity DESC LIMIT ?", 2);
        acquire.bindLong(1, 0);
        acquire.bindLong(2, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                this.__converter.getClass();
                arrayList.add(new AppSession(j, string, j2, j3, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, AdConverters.categoryFromCode(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getByStartAndBinding(int i, String str) {
        // str is matched against `app_start` and i against the stored `binding` code. LIMIT is
        // bound to 1, so the list holds at most one session: the one with the highest `activity`.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?", 3);
        // A null str binds NULL, and `app_start` = NULL is never true in SQL, so a null str
        // returns an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, i);
        acquire.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                this.__converter.getClass();
                arrayList.add(new AppSession(j, string, j2, j3, query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, AdConverters.categoryFromCode(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Entity getNearestByStart(String str, long j) {
        // Among rows with this `app_start`, returns the one whose `app_stop` is nearest to j. For
        // j = 60 with stops at 40 and 70, the distances are 20 and 10, so 70 is picked. Returns
        // null when no row matches, which is always the case when str is null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM get WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 2);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "binding");
            AppSession appSession = null;
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String string2 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int i = query.getInt(columnIndexOrThrow7);
                this.__converter.getClass();
                appSession = new AppSession(j2, string, j3, j4, string2, z, AdConverters.categoryFromCode(i));
            }
            return appSession;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final long insertOrReplace(Entity entity) {
        // Unlike insertSession, a conflicting row is replaced, so the returned id belongs to the
        // newly written row.
        AppSession appSession = (AppSession) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertReplaceAdapterOfAppSession.insertAndReturnId(appSession);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int updateSession(Identifiable identifiable) {
        // The cast through Object lets any Identifiable be passed in; anything that is not an
        // AppSession throws ClassCastException.
        AppSession appSession = (AppSession) (Object) identifiable;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns whatever the update adapter's handle reports for this one entity, committed
            // only if handle returns normally.
            int handle = this.__updateAdapterOfAppSession.handle(appSession);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Entity getNearestByStartInTransaction(String str, int i) {
        // Runs BaseMeasureStore's version of this lookup inside a transaction that commits only if
        // it returns without throwing. The result is cast to AppSession, so any other Entity type
        // throws.
        this.__db.beginTransaction();
        try {
            AppSession appSession = (AppSession) super.getNearestByStartInTransaction(str, i);
            this.__db.setTransactionSuccessful();
            return appSession;
        } finally {
            this.__db.endTransaction();
        }
    }
}
