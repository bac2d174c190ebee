/*
 * Reads and writes rows of the decoding table through Room, mapping each row to a DecodingRow.
 * Writes go through adapter and statement objects built once in the constructor, and every method
 * shares the single RoomDatabase field. Each write opens its own transaction and commits only if
 * the statement returns without throwing. Reads acquire a pooled RoomSQLiteQuery, map the cursor
 * by column name, and close the cursor and release the query in a finally block. Several overrides
 * wrap another read of this class in a transaction.
 */
package com.fenrerix.dao3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.core.data.base.item.Entity;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.model.Identifiable;
import com.fenrerix.model.table.decoding.DecodingRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DecodingDaoImpl extends BaseMeasureStore {
    /**
     * Shared by every method for transactions, statement compilation and queries.
     */
    public final RoomDatabase database;
    public final InsertDecodingIgnore insertAdapter;
    public final InsertDecodingReplace insertOrReplaceAdapter;
    public final UpdateDecodingEntity updateAdapter;
    /**
     * Statements used by deleteById and deleteByKey; each is acquired per call and released after
     * its transaction ends.
     */
    public final DeleteDecodingBeforeActivity deleteStatement;
    public final DeleteDecodingByArgumentBeforeActivity clearStatement;

    /**
     * Creates the adapters and statements once against the database passed in, so calls reuse them
     * instead of rebuilding them.
     */
    public DecodingDaoImpl(Mdex46Db_Impl db) {
        this.database = db;
        this.insertAdapter = new InsertDecodingIgnore(db);
        this.insertOrReplaceAdapter = new InsertDecodingReplace(db);
        new DeleteDecodingEntity(db);
        this.updateAdapter = new UpdateDecodingEntity(db);
        new DeleteDecodingByAccess(db);
        new DeleteDecodingByAllowText(db);
        this.deleteStatement = new DeleteDecodingBeforeActivity(db);
        new DeleteDecodingByActivityIn(db);
        new DeleteAllDecodings(db);
        this.clearStatement = new DeleteDecodingByArgumentBeforeActivity(db);
    }

    @Override
    public final long insert(Entity entity) {
        // Fails fast when called from inside a suspending Room transaction, before any work
        // starts.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the id the insert adapter reports for the new row.
            long id = this.insertAdapter.insertAndReturnId((DecodingRow) entity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            // endTransaction runs on success and failure alike; if the insert threw,
            // setTransactionSuccessful was skipped and the insert is rolled back.
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(Entity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same transaction pattern as insert, using the insert-or-replace adapter; the cast
            // throws ClassCastException for any entity that is not a DecodingRow.
            long id = this.insertOrReplaceAdapter.insertAndReturnId((DecodingRow) entity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int update(Identifiable entity) {
        // The cast through Object lets an Identifiable be cast to DecodingRow; any other entity
        // type throws ClassCastException here, before a transaction starts.
        DecodingRow decodingRow = (DecodingRow) (Object) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the count reported by the update adapter, which reaches the caller
            // only once the transaction is marked successful.
            int handle = this.updateAdapter.handle(decodingRow);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final DecodingRow getClosestByRange(long val) {
        // Ordering by distance picks the row whose is_a_range is nearest to val: for rows at 10,
        // 25 and 40 and a val of 30, the distances are 20, 5 and 10, so the row at 25 is returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM decoding ORDER BY ABS(is_a_range - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, val);
        this.database.assertNotSuspendingTransaction();
        // false and null ask DBUtil for the cursor as returned, with no in-memory copy and no
        // cancellation signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Columns are located by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "background_task");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bytes_array");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "create_personalised_ads");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "debugging_tools");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pub_purposes_transparency");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "required_spec");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_a_range");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "network_security");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "special_purpose");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            DecodingRow decodingRow = null;
            // moveToFirst is false on an empty result, which leaves decodingRow null, so callers
            // get null when the table has no rows.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                // Nullable columns are tested with isNull, so a NULL becomes a Java null rather
                // than a default number or string.
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                Integer valueOf = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                String string3 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                Long valueOf2 = query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7));
                // network_security and argument are read as integers and become true for any
                // nonzero value: 2 gives true and 0 gives false.
                decodingRow = new DecodingRow(j, j2, string, string2, valueOf, string3, valueOf2, query.getLong(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
            }
            return decodingRow;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getDecodingsLimit(int limit) {
        // There is no ORDER BY, so SQLite decides which rows are returned; a negative limit means
        // no upper bound.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM decoding LIMIT ?", 1);
        // A limit of 1 returns at most one row, and 0 returns an empty list.
        acquire.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "background_task");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bytes_array");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "create_personalised_ads");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "debugging_tools");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pub_purposes_transparency");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "required_spec");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_a_range");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "network_security");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "special_purpose");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            // Presizing the list with getCount avoids growing it while rows are added.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so moveToNext reads each row once and an
            // empty result yields an empty list.
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                Integer valueOf = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                String string3 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                Long valueOf2 = query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7));
                arrayList.add(new DecodingRow(j, j2, string, string2, valueOf, string3, valueOf2, query.getLong(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Entity getByAccessMeasurement(long accessMeasurement) {
        // IN with a single placeholder acts as equality on access_make_measurement; if several
        // rows match, only the first is mapped.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM decoding WHERE access_make_measurement IN (?)", 1);
        acquire.bindLong(1, accessMeasurement);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "background_task");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bytes_array");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "create_personalised_ads");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "debugging_tools");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pub_purposes_transparency");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "required_spec");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_a_range");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "network_security");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "special_purpose");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            DecodingRow decodingRow = null;
            // Returns null when no row has that id.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                Integer valueOf = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                String string3 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                Long valueOf2 = query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7));
                decodingRow = new DecodingRow(j, j2, string, string2, valueOf, string3, valueOf2, query.getLong(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
            }
            return decodingRow;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Sets argument = 1 on every row whose id is in the given list
    @Override
    public final int getArgumentEqualTo(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE decoding SET argument = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE access_make_measurement in (");
        // One placeholder per list element: for ids [3, 8, 9] the SQL ends in (?,?,?).
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        // The SQL text depends on the list size, so a new statement is compiled on each call
        // instead of a pooled one.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Index 1 is the SET value, fixed at 1, so the list ids are bound from index 2 on.
        compileStatement.bindLong(1, 1);
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null element is bound as SQL NULL; NULL never matches inside IN, so that element
            // updates nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Only execution runs inside the transaction, because the statement was compiled and bound
        // before it began; the result is the number of rows changed.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM decoding WHERE access_make_measurement IN (");
        // Placeholders start at index 1 because there is no SET value: ids [4, 7] bind 4 at index
        // 1 and 7 at index 2.
        StringUtil.appendPlaceholders(newStringBuilder, ids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        Iterator it = ids.iterator();
        int i = 1;
        while (it.hasNext()) {
            Long l = (Long) it.next();
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Returns how many rows were deleted; an id with no matching row adds nothing to the
        // count.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByKey(long argument) {
        this.database.assertNotSuspendingTransaction();
        // The statement comes from clearStatement and must be handed back through release, which
        // the finally block does after the transaction ends.
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        acquire.bindLong(1, argument);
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

    @Override
    public final int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release sequence as deleteByKey, using deleteStatement
        // with id at parameter 1.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    @Override
    public final List getArgumentsOrdered(int limit) {
        // argument = 0 selects rows not yet flagged by getArgumentEqualTo, which sets argument to
        // 1; rows with the largest is_a_range come first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM decoding WHERE argument = ? ORDER BY is_a_range DESC LIMIT ?", 2);
        acquire.bindLong(1, 0);
        // With a limit of 2 and unflagged rows at is_a_range 5, 20 and 12, the rows at 20 and 12
        // are returned, in that order.
        acquire.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "activity");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "background_task");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bytes_array");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "create_personalised_ads");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "debugging_tools");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pub_purposes_transparency");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "required_spec");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_a_range");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "network_security");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "special_purpose");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "argument");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                Integer valueOf = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                String string3 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                Long valueOf2 = query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7));
                arrayList.add(new DecodingRow(j, j2, string, string2, valueOf, string3, valueOf2, query.getLong(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Entity getByKeyAndId(String key, long id) {
        // key is not used; id becomes the target value for the nearest-is_a_range lookup, and
        // getClosestByRange makes the suspending-transaction check itself.
        this.database.beginTransaction();
        try {
            DecodingRow closestByRange = getClosestByRange(id);
            this.database.setTransactionSuccessful();
            return closestByRange;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertAll(List decodings) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows are inserted in one transaction, so an exception on any row rolls back the
            // whole batch; the ids come back as the list the adapter returns.
            List<Long> insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(decodings);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAllRows(int version, String tag) {
        this.database.beginTransaction();
        try {
            // version and tag are not used; the result is getDecodingsLimit(1), a list holding at
            // most one row, or an empty list when the table is empty.
            List decodingsLimit = getDecodingsLimit(1);
            this.database.setTransactionSuccessful();
            return decodingsLimit;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Entity findByNameAndIndex(String name, int index) {
        this.database.beginTransaction();
        try {
            // Runs the BaseMeasureStore lookup inside a transaction and casts its result; any
            // Entity other than a DecodingRow throws ClassCastException, while null passes
            // through.
            DecodingRow decodingRow = (DecodingRow) super.findByNameAndIndex(name, index);
            this.database.setTransactionSuccessful();
            return decodingRow;
        } finally {
            this.database.endTransaction();
        }
    }
}
