package com.fenrerix.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.core.data.model.entity.Entity;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.model.Identifiable;
import com.fenrerix.dao4.base.BaseMeasureStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for the iab table; every write runs inside its own transaction so a failure rolls
 * back and nothing is half applied.
 */
public final class ActivityDao extends BaseMeasureStore {

    public final RoomDatabase db;

    public final IabInsertIgnoreAdapter insertAdapter;

    public final IabInsertReplaceAdapter upsertAdapter;

    public final IabUpdateAdapter updateAdapter;

    public final IabActivityDeleteStatement deleteByIdStatement;

    public ActivityDao(Mdex46Db_Impl database) {
        super();
        this.db = database;
        this.insertAdapter = new IabInsertIgnoreAdapter(database);
        this.upsertAdapter = new IabInsertReplaceAdapter(database);
        // These adapters and statements are built but not kept; only the insert, upsert, update
        // and delete-by-id ones are used below.
        new IabDeleteAdapter(database);
        this.updateAdapter = new IabUpdateAdapter(database);
        new IabAccessMakeDeleteStatement(database);
        new IabAllowTextDeleteStatement(database);
        this.deleteByIdStatement = new IabActivityDeleteStatement(database);
        new IabActivityInDeleteStatement(database);
        new IabDeleteStatement(database);
    }

    @Override
    public final int deleteByAccessIds(List list) {
        RoomDatabase roomDatabase = this.db;
        roomDatabase.assertNotSuspendingTransaction();
        StringBuilder sp = StringUtil.newStringBuilder();
        sp.append("DELETE FROM iab WHERE access_make_measurement IN (");
        // One placeholder per element, e.g. three ids give "IN (?,?,?)"; the bind loop below must
        // walk the list in the same order, starting at index 1.
        StringUtil.appendPlaceholders(sp, list.size());
        sp.append(")");
        SupportSQLiteStatement statement = roomDatabase.compileStatement(sp.toString());
        int index = 1;
        for (Long id : (List<Long>) list) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        roomDatabase.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return updated;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final Identifiable findClosestActivity(long activity) {
        Identifiable identifiable = null;
        // ABS of the difference ranks both sides equally, e.g. for 100 a row at 97 beats one at
        // 104.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM iab ORDER BY ABS(activity - ?) ASC LIMIT 1", 1);
        query.bindLong(1, activity);
        this.db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.db;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
            int permIndex = CursorUtil.getColumnIndexOrThrow(cursor, "perm_granted");
            int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_cc");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
            if (cursor.moveToFirst()) {
                // publisher_cc is stored as an integer and read as a boolean, nonzero meaning
                // true; a NULL allow_text stays null.
                identifiable = new Identifiable(cursor.getLong(accessIndex), cursor.getLong(permIndex), cursor.getLong(activityIndex), cursor.getInt(publisherIndex) != 0, cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
            }
            return identifiable;
        } finally {
            cursor.close();
            // The query object goes back to Room's shared pool, so it must not be touched after
            // this.
            query.release();
        }
    }

    @Override
    public final List getFirstRows(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM iab LIMIT ?", 1);
        query.bindLong(1, limit);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
            int permIndex = CursorUtil.getColumnIndexOrThrow(cursor, "perm_granted");
            int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_cc");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
            ArrayList rows = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new Identifiable(cursor.getLong(accessIndex), cursor.getLong(permIndex), cursor.getLong(activityIndex), cursor.getInt(publisherIndex) != 0, cursor.isNull(textIndex) ? null : cursor.getString(textIndex)));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Entity findByAccessMakeMeasurement(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM iab WHERE access_make_measurement IN (?)", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.db;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int accessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
            int permIndex = CursorUtil.getColumnIndexOrThrow(cursor, "perm_granted");
            int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_cc");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
            Identifiable identifiable = null;
            if (cursor.moveToFirst()) {
                identifiable = new Identifiable(cursor.getLong(accessIndex), cursor.getLong(permIndex), cursor.getLong(activityIndex), cursor.getInt(publisherIndex) != 0, cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
            }
            return identifiable;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final long insertRecord(Entity entity) {
        Identifiable identifiable = (Identifiable) entity;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId(identifiable);
            this.db.setTransactionSuccessful();
            return id;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final long upsertRecord(Entity entity) {
        Identifiable identifiable = (Identifiable) entity;
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long id = this.upsertAdapter.insertAndReturnId(identifiable);
            this.db.setTransactionSuccessful();
            return id;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final List insertAllReturnIds(List list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            List ids = this.insertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int updateRecord(Identifiable identifiable) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            int handled = this.updateAdapter.handle(identifiable);
            this.db.setTransactionSuccessful();
            return handled;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        this.db.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return updated;
        } finally {
            this.db.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    // No-op for this table; always reports zero rows.
    @Override
    public final int deleteUntil(long value) {
        return 0;
    }

    // No-op for this table; always reports zero rows.
    @Override
    public final int deleteRecords(ArrayList list) {
        return 0;
    }

    @Override
    public final Entity findClosest(String key, long activity) {
        this.db.beginTransaction();
        try {
            Identifiable identifiable = findClosestActivity(activity);
            this.db.setTransactionSuccessful();
            return identifiable;
        } finally {
            this.db.endTransaction();
        }
    }

    // Always loads a single row, whatever count is passed.
    @Override
    public final List loadFirst(int count, String key) {
        this.db.beginTransaction();
        try {
            List rows = getFirstRows(1);
            this.db.setTransactionSuccessful();
            return rows;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final List loadRows(int limit) {
        this.db.beginTransaction();
        try {
            List rows = getFirstRows(limit);
            this.db.setTransactionSuccessful();
            return rows;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final Entity findEntry(String key, int value) {
        this.db.beginTransaction();
        try {
            Identifiable identifiable = (Identifiable) super.findEntry(key, value);
            this.db.setTransactionSuccessful();
            return identifiable;
        } finally {
            this.db.endTransaction();
        }
    }
}
