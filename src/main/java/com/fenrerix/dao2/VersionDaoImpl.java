/*
 * Stores and reads rows of the SQLite table version through Room, using PoolKeys as the row type
 * for both writes and reads. Writes run inside a database transaction, and each call either
 * commits whole or is rolled back by endTransaction when setTransactionSuccessful was not reached.
 * Reads bind their arguments to a pooled RoomSQLiteQuery and copy each cursor row into a new
 * PoolKeys. After the copy, the cursor is closed and the query is released in a finally block. The
 * argument column works as a 0/1 flag: updateArgumentForAccess sets it to 1, and getUnusedVersions
 * selects rows where it is 0. The constructor builds the database handle, adapters, prepared
 * statements and converter once, and every method shares them.
 */
package com.fenrerix.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.sensors.Category;
import com.fenrerix.common.Identifiable;
import com.fenrerix.model.PoolKeys;
import com.fenrerix.model.core.data.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style store for version rows that extends BaseMeasureStore. It implements that base's
 * abstract methods and works on PoolKeys, the row type. Methods that accept Entity or Identifiable
 * cast the argument to PoolKeys, so passing any other type throws ClassCastException before the
 * database is touched.
 */
public final class VersionDaoImpl extends BaseMeasureStore {
    /**
     * Database shared by every method here. It starts and ends transactions, runs queries and
     * compiles dynamic statements.
     */
    public final RoomDatabase __db;

    /**
     * Insertion adapter used by insertVersion and insertAllReturningIds. How it handles a
     * conflicting key is set in its own class.
     */
    public final VersionInsertIgnoreAdapter __insertionAdapterOfVersionEntity;

    /**
     * Second insertion adapter, used only by insertItem. Keep it separate from the first one,
     * because the two insert paths go through different adapters.
     */
    public final VersionInsertReplaceAdapter __insertionAdapterOfVersionEntity_1;

    /**
     * Update adapter used by deleteEntity. Its handle call returns the count of rows it changed.
     */
    public final VersionUpdateAdapter __updateAdapterOfVersionEntity;

    /**
     * Prepared statement with one bound long. It is acquired and released around each
     * deleteByAccess call.
     */
    public final DeleteVersionBeforeActivity __preparedStmtOfVersionDeleteBefore;

    /**
     * Prepared statement with one bound long. It is acquired and released around each
     * resetArgument call.
     */
    public final VersionDeleteOlderStatement __preparedStmtOfVersionDeleteOlderThan;

    /**
     * Converts the integer stored in the binding column into a Category whenever a row is read.
     */
    public final AdConverters __categoryConverter = new AdConverters();

    /**
     * Builds every adapter and prepared statement against the same database, so their SQL runs on
     * the connection these methods open transactions on. The adapters take this instance as well
     * as the database.
     */
    public VersionDaoImpl(final Mdex46Db_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfVersionEntity = new VersionInsertIgnoreAdapter(this, __db);
        this.__insertionAdapterOfVersionEntity_1 = new VersionInsertReplaceAdapter(this, __db);
        // Constructed for its side effects only. No field keeps a reference to it.
        new VersionDeleteAdapter(__db);
        this.__updateAdapterOfVersionEntity = new VersionUpdateAdapter(this, __db);
        // Built and discarded like the line above. No method in this class reaches it later.
        new VersionDeleteByAccessStatement(__db);
        new VersionDeleteByAllowTextStatement(__db);
        // Kept as a field so deleteByAccess can reuse the compiled statement across calls.
        this.__preparedStmtOfVersionDeleteBefore = new DeleteVersionBeforeActivity(__db);
        new DeleteVersionByActivityIn(__db);
        new DeleteAllVersion(__db);
        // Kept as a field so resetArgument can reuse the compiled statement across calls.
        this.__preparedStmtOfVersionDeleteOlderThan = new VersionDeleteOlderStatement(__db);
    }

    /**
     * Inserts one row through the first adapter inside its own transaction and returns the id that
     * adapter reports for it.
     */
    @Override
    public long insertVersion(final Entity version) {
        // The cast fails fast with ClassCastException for any Entity that is not a PoolKeys.
        final PoolKeys _entity = (PoolKeys) version;
        // Room throws here if the call comes from inside a suspending transaction, so blocking
        // transaction code is never mixed with coroutine-managed code.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the transaction back.
            final long _result = __insertionAdapterOfVersionEntity.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertVersion, but it writes through the second insertion
     * adapter. The two methods can behave differently on a key that already exists.
     */
    @Override
    public long insertItem(final Entity version) {
        final PoolKeys _entity = (PoolKeys) version;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfVersionEntity_1.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Writes the given row back through the update adapter.
    @Override
    public int deleteEntity(final Identifiable makeMeasurement) {
        // The double cast through Object lets an Identifiable be treated as the PoolKeys row type.
        // Any other implementation throws ClassCastException.
        final PoolKeys _entity = (PoolKeys) (Object) makeMeasurement;
        __db.assertNotSuspendingTransaction();
        // Running total of changed rows. It ends up as the single handle result, for example 1
        // when the row's key matched or 0 when it did not.
        int _total = 0;
        __db.beginTransaction();
        try {
            // The count is added before the commit. The returned total reflects the rows changed
            // inside this transaction.
            _total += __updateAdapterOfVersionEntity.handle(_entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction and returns one id per entry. If any insert
     * throws, rows already inserted by this call are rolled back as well.
     */
    @Override
    public List<Long> insertAllReturningIds(final List<PoolKeys> keys) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfVersionEntity.insertAndReturnIdsList(keys);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row whose access_make_measurement equals the given key, or null when no
     * row has it.
     */
    @Override
    public Entity getByAccess(final long access) {
        // The IN list has a single placeholder, so it matches one key exactly, the same as an
        // equality test.
        final String _sql = "SELECT * FROM version WHERE access_make_measurement IN (?)";
        // Takes a pooled query object sized for one argument. It must be released in the finally
        // block, or it is not returned to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, access);
        __db.assertNotSuspendingTransaction();
        // Runs the query outside any transaction. The false flag asks for no cursor copy, and the
        // null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before reading. If the table lacks a
            // listed column, getColumnIndexOrThrow throws instead of returning a bad index.
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            // The cmp_version column fills the fifth PoolKeys constructor argument. The order of
            // reads here must match the constructor's parameter order.
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            final PoolKeys _result;
            // moveToFirst returns false on an empty result, which sends the method to the null
            // branch.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                // Only the text columns are checked with isNull, so a SQL NULL becomes a Java null
                // instead of being passed to getString.
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                // app_stop, activity and access_make_measurement are read as primitive longs with
                // no null check.
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                // The argument column is stored as an integer. Any nonzero value becomes true, so
                // 1 and 5 both read as true and only 0 reads as false.
                _tmpArgument = _tmp != 0;
                final Category _tmpBinding;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
                // The stored integer goes through the shared converter, so the Category mapping
                // lives in one place for all reads.
                _tmpBinding = __categoryConverter.toCategory(_tmp_1);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                // Builds the result from the ten values in constructor order: key, app_start,
                // app_stop, allow_text, cmp_version, feature_set, activity, argument, binding,
                // stats_collection.
                _result = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen in this finally block, so they run
            // even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the single row whose app_stop is nearest the target, or null when the table is
     * empty.
     */
    @Override
    public Entity getClosestByAppStop(final long target) {
        // Distance is the absolute difference from the target. With app_stop values 100, 130 and
        // 170 and a target of 140, the distances are 40, 10 and 30, so the 130 row comes back. The
        // SQL has no tie-breaker, so the choice between equally distant rows is left to SQLite.
        final String _sql = "SELECT * FROM version ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, target);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            final PoolKeys _result;
            // Null is returned only when the table has no rows at all, because without a WHERE
            // clause any row qualifies.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final Category _tmpBinding;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
                _tmpBinding = __categoryConverter.toCategory(_tmp_1);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                _result = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the shared prepared statement with the given key bound to its only placeholder, inside
     * a transaction, and returns the affected row count that executeUpdateDelete reports.
     */
    @Override
    public int deleteByAccess(final long access) {
        __db.assertNotSuspendingTransaction();
        // Acquiring the shared statement lets the compiled SQL be reused. It is handed back in the
        // finally block after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfVersionDeleteBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, access);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the statement changed or removed,
            // which becomes the method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement is not reused while this
            // transaction is still open.
            __preparedStmtOfVersionDeleteBefore.release(_stmt);
        }
    }

    /**
     * Returns up to limit rows, newest first by the activity column.
     */
    @Override
    public List<PoolKeys> getLatestVersions(final int limit) {
        // With LIMIT 0 the query returns an empty list. SQLite treats a negative LIMIT as no upper
        // bound, which returns every row.
        final String _sql = "SELECT * FROM version ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            // The list is presized to the cursor's row count, so adding items does not trigger
            // regrowth.
            final List<PoolKeys> _result = new ArrayList<PoolKeys>(_cursor.getCount());
            // moveToNext starts before the first row, so every result row is read once, and an
            // empty result leaves the list empty rather than null.
            while (_cursor.moveToNext()) {
                final PoolKeys _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final Category _tmpBinding;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
                _tmpBinding = __categoryConverter.toCategory(_tmp_1);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                _item = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Among rows with the given app_start, returns the one whose app_stop is nearest the target,
     * or null when none match.
     */
    @Override
    public Entity getClosestByAppStart(final String appStart, final long target) {
        final String _sql = "SELECT * FROM version WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null appStart binds SQL NULL. Because app_start = NULL is never true in SQL, no row
        // matches and the method returns null.
        if (appStart == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appStart);
        }
        // The second placeholder is the target inside ABS, so the bind order must follow the
        // placeholder order in the SQL text.
        _argIndex = 2;
        _statement.bindLong(_argIndex, target);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            final PoolKeys _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final Category _tmpBinding;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
                _tmpBinding = __categoryConverter.toCategory(_tmp_1);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                _result = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Sets argument to 1 for every row whose key is in the given list.
    @Override
    public int updateArgumentForAccess(final ArrayList<Long> accesses) {
        // The statement is built per call, because the number of placeholders depends on the list
        // size.
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The value placeholder comes first in the SQL, so it takes index 1 and the keys start at
        // index 2.
        _stringBuilder.append("UPDATE version SET argument = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE access_make_measurement in (");
        final int _inputSize = accesses.size();
        // Adds one comma-separated placeholder per list entry. A list of keys 3 and 7 yields
        // UPDATE version SET argument = ? WHERE access_make_measurement in (?,?), bound as 1, 3,
        // 7.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds the constant 1, so the method can only raise the flag. getUnusedVersions then
        // stops returning those rows.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        for (Long _item : accesses) {
            // A null key binds SQL NULL. No row can match it, but it still uses up one
            // placeholder, so the indexes stay aligned.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Only the execution runs inside the transaction. Building and binding happen before it.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds the threshold into the shared prepared statement and runs it in a transaction. It
     * returns the row count that executeUpdateDelete reports.
     */
    @Override
    public int resetArgument(final long threshold) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfVersionDeleteOlderThan.acquire();
        int _argIndex = 1;
        // Index 1 is the statement's only placeholder.
        _stmt.bindLong(_argIndex, threshold);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Hands the statement back for reuse after the transaction ends, even if execution
            // threw.
            __preparedStmtOfVersionDeleteOlderThan.release(_stmt);
        }
    }

    /**
     * Wraps the base class's implementation in one transaction, so its work is committed only if
     * it returns without throwing.
     */
    @Override
    public Entity getClosestInTransaction(final String appStart, final int target) {
        // This method starts its transaction without the suspending-transaction check that the
        // other methods make first.
        __db.beginTransaction();
        try {
            // The base result is cast to PoolKeys, so a non-PoolKeys value from the base throws
            // ClassCastException before the commit.
            final PoolKeys _result = (PoolKeys)super.getClosestInTransaction(appStart, target);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns at most one row matching both app_start and binding, picking the one with the
     * highest activity value.
     */
    @Override
    public List<PoolKeys> getByAppStartAndBinding(final int binding, final String appStart) {
        // The parameter order in the SQL is appStart, then binding, then limit. This is the
        // reverse of the method signature, so binding must follow the SQL, not the argument list.
        final String _sql = "SELECT * FROM version WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // As in getClosestByAppStart, a null appStart binds NULL, which matches no row, so the
        // list comes back empty.
        if (appStart == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appStart);
        }
        _argIndex = 2;
        // The binding parameter is bound as its raw integer. The converter is not applied on the
        // way in.
        _statement.bindLong(_argIndex, binding);
        _argIndex = 3;
        // The limit placeholder is bound to the constant 1, so the returned list holds zero or one
        // element.
        _statement.bindLong(_argIndex, 1);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            // Rows are mapped the same way as in getLatestVersions, from the same ten columns in
            // the same order.
            final List<PoolKeys> _result = new ArrayList<PoolKeys>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PoolKeys _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final Category _tmpBinding;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
                _tmpBinding = __categoryConverter.toCategory(_tmp_1);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                _item = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows whose argument flag is 0, newest first by activity.
     */
    @Override
    public List<PoolKeys> getUnusedVersions(final int limit) {
        // The first placeholder selects flag value 0. Once updateArgumentForAccess sets a row to
        // 1, that row no longer appears here.
        final String _sql = "SELECT * FROM version WHERE argument = ? ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Bound as the integer 0 to match how the flag is stored and read back, where nonzero
        // means true.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Same LIMIT rules as getLatestVersions: 0 gives an empty list, and a negative value means
        // no bound.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowCipher = CursorUtil.getColumnIndexOrThrow(_cursor, "cmp_version");
            final int _cursorIndexOfFeatureSet = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_set");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final int _cursorIndexOfStatsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "stats_collection");
            final List<PoolKeys> _result = new ArrayList<PoolKeys>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PoolKeys _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccess);
                final String _tmpAppStart;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStart = null;
                } else {
                    _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStop;
                _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                final String _tmpAllowCipher;
                if (_cursor.isNull(_cursorIndexOfAllowCipher)) {
                    _tmpAllowCipher = null;
                } else {
                    _tmpAllowCipher = _cursor.getString(_cursorIndexOfAllowCipher);
                }
                final String _tmpFeatureSet;
                if (_cursor.isNull(_cursorIndexOfFeatureSet)) {
                    _tmpFeatureSet = null;
                } else {
                    _tmpFeatureSet = _cursor.getString(_cursorIndexOfFeatureSet);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final boolean _tmpArgument;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfArgument);
                // Rows returned here were selected with argument 0, so this flag reads false for
                // each of them.
                _tmpArgument = _tmp_1 != 0;
                final Category _tmpBinding;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfBinding);
                _tmpBinding = __categoryConverter.toCategory(_tmp_2);
                final String _tmpStatsCollection;
                if (_cursor.isNull(_cursorIndexOfStatsCollection)) {
                    _tmpStatsCollection = null;
                } else {
                    _tmpStatsCollection = _cursor.getString(_cursorIndexOfStatsCollection);
                }
                _item = new PoolKeys(_tmpAccessMakeMeasurement,_tmpAppStart,_tmpAppStop,_tmpAllowText,_tmpAllowCipher,_tmpFeatureSet,_tmpActivity,_tmpArgument,_tmpBinding,_tmpStatsCollection);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every row whose key appears in the list, all in one statement and one transaction,
     * and returns how many rows were removed.
     */
    @Override
    public int deleteAccesses(final List<Long> accesses) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list is closed only after the placeholders are appended, so the SQL text is
        // complete before it is compiled.
        _stringBuilder.append("DELETE FROM version WHERE access_make_measurement IN (");
        final int _inputSize = accesses.size();
        // One placeholder per entry, duplicates included. The keys 5, 9, 9 produce three
        // placeholders, but they match at most two rows, so the result counts each row once.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled from the finished text on each call, because its placeholder
        // count changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Unlike updateArgumentForAccess, this statement has no leading value, so the keys are
        // bound from index 1.
        int _argIndex = 1;
        for (Long _item : accesses) {
            // A null entry binds NULL, which matches no row but keeps the later indexes aligned.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The result is the number of rows the DELETE removed, which can be smaller than the
            // list size.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
