/*
 * Reads and writes rows of the mdex table as SessionConfig objects through Room's query and
 * statement helpers. Each query binds its parameters, looks up the thirteen columns by name once,
 * then maps each row into a SessionConfig, turning NULL into null for the boxed and String fields.
 * Single-row lookups return null when nothing matches, while list lookups return an empty list.
 * Writes go through the adapters and cached statements built in the constructor, or through
 * statements compiled per call when the SQL holds a variable-length IN list. Each write runs
 * inside beginTransaction/setTransactionSuccessful/endTransaction, so an exception skips the
 * success mark and the change is rolled back.
 */
package com.fenrerix.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.common.Identifiable;
import com.fenrerix.model.session.SessionConfig;
import com.fenrerix.model.session.data.core.Entity;

import java.util.ArrayList;
import java.util.List;

public final class MdexDao extends BaseMeasureStore {
    /**
     * Database handle shared by every query, compiled statement and transaction in this class; the
     * adapters and statements below are bound to the same instance.
     */
    public final RoomDatabase __db;

    /**
     * Insertion adapter used by insert and insertAllAndReturnIds; insertWithTransaction uses the
     * other adapter instead.
     */
    public final MdexInsertIgnoreAdapter __insertionAdapterOfSessionConfig;

    /**
     * Second insertion adapter, reached only through insertWithTransaction.
     */
    public final MdexInsertReplaceAdapter __insertionAdapterOfSessionConfig_1;

    /**
     * Deletion adapter behind deleteEntity; its handle call returns the count of rows it removed.
     */
    public final MdexDeleteAdapter __deletionAdapterOfSessionConfig_1;

    /**
     * Cached statement behind deleteByKey; it takes one long bound at index 1 and must be released
     * after each use so the next call can acquire it again.
     */
    public final MdexCommandLineDeleteStatement __preparedStmtOfDeleteByCommandLine;

    /**
     * Cached statement behind deleteByArgument, bound and released the same way as the
     * command-line delete statement.
     */
    public final MdexCleanupStatement __preparedStmtOfDeleteByArgument;

    public MdexDao(final Mdex46Db __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionConfig = new MdexInsertIgnoreAdapter(__db);
        this.__insertionAdapterOfSessionConfig_1 = new MdexInsertReplaceAdapter(__db);
        // Created for the database but not kept
        new MdexDeleteAdapter(__db);
        this.__deletionAdapterOfSessionConfig_1 = new MdexDeleteAdapter(__db);
        new MdexDeleteByIdStatement(__db);
        new MdexAllowTextDeleteStatement(__db);
        this.__preparedStmtOfDeleteByCommandLine = new MdexCommandLineDeleteStatement(__db);
        new MdexAdvertisingDeleteStatement(__db);
        new MdexDeleteAllStatement(__db);
        this.__preparedStmtOfDeleteByArgument = new MdexCleanupStatement(__db);
    }

    /**
     * Finds the single row whose command_line is closest to the given value by ordering on the
     * absolute difference. For rows with command_line 10 and 25 and an input of 18, the distances
     * are 8 and 7, so the row with 25 is returned. When two rows are equally close, LIMIT 1 takes
     * whichever SQLite yields first. An empty table gives null.
     */
    @Override
    public final SessionConfig findNearestByCommandLine(final long commandLine) {
        final String _sql = "SELECT * FROM mdex ORDER BY ABS(command_line - ?) ASC LIMIT 1";
        // The pooled query is sized for one argument and must be released in the finally block, or
        // it is not returned to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, commandLine);
        // Room's check that this blocking call is not made while a suspending transaction is open
        // on another thread.
        __db.assertNotSuspendingTransaction();
        // The false flag asks Room not to copy the cursor into memory, so rows are read straight
        // from the live cursor, which is closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name, not position, so column order in the table does
            // not matter. A column missing from the result throws here before any row is read.
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "advertising");
            final int _cursorIndexOfCommandLine = CursorUtil.getColumnIndexOrThrow(_cursor, "command_line");
            final int _cursorIndexOfConsentLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "consent_language");
            final int _cursorIndexOfFallbackPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_plan");
            final int _cursorIndexOfFetchedData = CursorUtil.getColumnIndexOrThrow(_cursor, "fetched_data");
            final int _cursorIndexOfGetSource = CursorUtil.getColumnIndexOrThrow(_cursor, "get_source");
            final int _cursorIndexOfMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "make_measurement");
            final int _cursorIndexOfMaxVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "max_vendor_id");
            final int _cursorIndexOfMeasureAdPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_ad_performance");
            final int _cursorIndexOfMsgFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_format");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final SessionConfig _result;
            // moveToFirst returns false on an empty result, which is the only path to a null
            // return.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                // The first five columns are read without an isNull check because they feed
                // primitive constructor parameters.
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpAdvertising;
                _tmpAdvertising = _cursor.getLong(_cursorIndexOfAdvertising);
                final long _tmpCommandLine;
                _tmpCommandLine = _cursor.getLong(_cursorIndexOfCommandLine);
                final double _tmpConsentLanguage;
                _tmpConsentLanguage = _cursor.getDouble(_cursorIndexOfConsentLanguage);
                final double _tmpFallbackPlan;
                _tmpFallbackPlan = _cursor.getDouble(_cursorIndexOfFallbackPlan);
                final String _tmpFetchedData;
                // Nullable columns are tested with isNull first, so a NULL becomes null instead of
                // a number or string.
                if (_cursor.isNull(_cursorIndexOfFetchedData)) {
                    _tmpFetchedData = null;
                } else {
                    _tmpFetchedData = _cursor.getString(_cursorIndexOfFetchedData);
                }
                final Double _tmpGetSource;
                if (_cursor.isNull(_cursorIndexOfGetSource)) {
                    _tmpGetSource = null;
                } else {
                    _tmpGetSource = _cursor.getDouble(_cursorIndexOfGetSource);
                }
                final Float _tmpMakeMeasurement;
                if (_cursor.isNull(_cursorIndexOfMakeMeasurement)) {
                    _tmpMakeMeasurement = null;
                } else {
                    // getFloat narrows the stored value to float precision, so values read back
                    // from these four columns may differ slightly from a double written earlier.
                    _tmpMakeMeasurement = _cursor.getFloat(_cursorIndexOfMakeMeasurement);
                }
                final Float _tmpMaxVendorId;
                if (_cursor.isNull(_cursorIndexOfMaxVendorId)) {
                    _tmpMaxVendorId = null;
                } else {
                    _tmpMaxVendorId = _cursor.getFloat(_cursorIndexOfMaxVendorId);
                }
                final Float _tmpMeasureAdPerformance;
                if (_cursor.isNull(_cursorIndexOfMeasureAdPerformance)) {
                    _tmpMeasureAdPerformance = null;
                } else {
                    _tmpMeasureAdPerformance = _cursor.getFloat(_cursorIndexOfMeasureAdPerformance);
                }
                final Float _tmpMsgFormat;
                if (_cursor.isNull(_cursorIndexOfMsgFormat)) {
                    _tmpMsgFormat = null;
                } else {
                    _tmpMsgFormat = _cursor.getFloat(_cursorIndexOfMsgFormat);
                }
                final boolean _tmpArgument;
                final int _tmp;
                // The argument column is stored as an integer. Any nonzero value maps to true, so
                // both 1 and 2 become true, and only 0 becomes false.
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                // Arguments are passed in the same column order the indexes were read in, and that
                // order must match SessionConfig's constructor parameters.
                _result = new SessionConfig(_tmpAccessMakeMeasurement,_tmpAdvertising,_tmpCommandLine,_tmpConsentLanguage,_tmpFallbackPlan,_tmpFetchedData,_tmpGetSource,_tmpMakeMeasurement,_tmpMaxVendorId,_tmpMeasureAdPerformance,_tmpMsgFormat,_tmpArgument,_tmpAllowText);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query runs even when mapping throws, so
            // neither leaks on failure.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most limit rows in no guaranteed order, since the SQL has no ORDER BY. A limit of
     * 0 gives an empty list. A negative limit is treated by SQLite as no upper bound, so every row
     * is returned.
     */
    @Override
    public final List findLimit(final int limit) {
        final String _sql = "SELECT * FROM mdex LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "advertising");
            final int _cursorIndexOfCommandLine = CursorUtil.getColumnIndexOrThrow(_cursor, "command_line");
            final int _cursorIndexOfConsentLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "consent_language");
            final int _cursorIndexOfFallbackPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_plan");
            final int _cursorIndexOfFetchedData = CursorUtil.getColumnIndexOrThrow(_cursor, "fetched_data");
            final int _cursorIndexOfGetSource = CursorUtil.getColumnIndexOrThrow(_cursor, "get_source");
            final int _cursorIndexOfMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "make_measurement");
            final int _cursorIndexOfMaxVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "max_vendor_id");
            final int _cursorIndexOfMeasureAdPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_ad_performance");
            final int _cursorIndexOfMsgFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_format");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            // The list is pre-sized to the cursor's row count, so adding items does not force the
            // list to grow.
            final List<SessionConfig> _result = new ArrayList<SessionConfig>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                final SessionConfig _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpAdvertising;
                _tmpAdvertising = _cursor.getLong(_cursorIndexOfAdvertising);
                final long _tmpCommandLine;
                _tmpCommandLine = _cursor.getLong(_cursorIndexOfCommandLine);
                final double _tmpConsentLanguage;
                _tmpConsentLanguage = _cursor.getDouble(_cursorIndexOfConsentLanguage);
                final double _tmpFallbackPlan;
                _tmpFallbackPlan = _cursor.getDouble(_cursorIndexOfFallbackPlan);
                final String _tmpFetchedData;
                if (_cursor.isNull(_cursorIndexOfFetchedData)) {
                    _tmpFetchedData = null;
                } else {
                    _tmpFetchedData = _cursor.getString(_cursorIndexOfFetchedData);
                }
                final Double _tmpGetSource;
                if (_cursor.isNull(_cursorIndexOfGetSource)) {
                    _tmpGetSource = null;
                } else {
                    _tmpGetSource = _cursor.getDouble(_cursorIndexOfGetSource);
                }
                final Float _tmpMakeMeasurement;
                if (_cursor.isNull(_cursorIndexOfMakeMeasurement)) {
                    _tmpMakeMeasurement = null;
                } else {
                    _tmpMakeMeasurement = _cursor.getFloat(_cursorIndexOfMakeMeasurement);
                }
                final Float _tmpMaxVendorId;
                if (_cursor.isNull(_cursorIndexOfMaxVendorId)) {
                    _tmpMaxVendorId = null;
                } else {
                    _tmpMaxVendorId = _cursor.getFloat(_cursorIndexOfMaxVendorId);
                }
                final Float _tmpMeasureAdPerformance;
                if (_cursor.isNull(_cursorIndexOfMeasureAdPerformance)) {
                    _tmpMeasureAdPerformance = null;
                } else {
                    _tmpMeasureAdPerformance = _cursor.getFloat(_cursorIndexOfMeasureAdPerformance);
                }
                final Float _tmpMsgFormat;
                if (_cursor.isNull(_cursorIndexOfMsgFormat)) {
                    _tmpMsgFormat = null;
                } else {
                    _tmpMsgFormat = _cursor.getFloat(_cursorIndexOfMsgFormat);
                }
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                _item = new SessionConfig(_tmpAccessMakeMeasurement,_tmpAdvertising,_tmpCommandLine,_tmpConsentLanguage,_tmpFallbackPlan,_tmpFetchedData,_tmpGetSource,_tmpMakeMeasurement,_tmpMaxVendorId,_tmpMeasureAdPerformance,_tmpMsgFormat,_tmpArgument,_tmpAllowText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes the rows matched by the cached command-line statement and returns how many were
     * deleted, which is 0 when none match.
     */
    @Override
    public final int deleteByKey(final long commandLine) {
        __db.assertNotSuspendingTransaction();
        // Acquiring the shared statement reuses one compiled instance across calls, and the
        // release in the finally block makes it available again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCommandLine.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, commandLine);
        __db.beginTransaction();
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByCommandLine.release(_stmt);
        }
    }

    /**
     * Same acquire, bind, run and release sequence as deleteByKey, but with the argument-based
     * cached statement. Returns the deleted-row count.
     */
    @Override
    public final int deleteByArgument(final long argument) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByArgument.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, argument);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByArgument.release(_stmt);
        }
    }

    /**
     * Inserts the whole list in one transaction, so an exception part-way through leaves none of
     * the rows written. The returned ids come back in the input list's order.
     */
    @Override
    public final List insertAllAndReturnIds(final List insertData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfSessionConfig.insertAndReturnIdsList(insertData);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets argument to 1 on every row whose access_make_measurement is in the given list, and
     * returns the number of rows updated. For the list [5, 9], the SQL becomes "UPDATE mdex SET
     * argument = ? WHERE access_make_measurement in (?,?)" with the values 1, 5 and 9 bound in
     * that order.
     */
    @Override
    public final int updateArgumentByAccessMakeMeasurement(final ArrayList accessMakeMeasurements) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE mdex SET argument = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE access_make_measurement in (");
        final int _inputSize = accessMakeMeasurements.size();
        // One placeholder is appended per list element, so the SQL text changes with the list
        // size. That is why the statement is compiled on each call instead of cached in a field.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Index 1 holds the new value, which is always 1 and reads back as true. The list values
        // therefore start at index 2.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // The raw list is cast to Long elements, so an element of another type throws
        // ClassCastException here, before the transaction starts.
        for (Long _item : (ArrayList<Long>) accessMakeMeasurements) {
            // A null element is bound as SQL NULL. Under IN, NULL never equals a stored value, so
            // it matches no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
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
     * Returns the first row whose access_make_measurement equals the value; a single-value IN acts
     * as plain equality. Gives null when no row matches. The result is built as a SessionConfig
     * even though the declared type is Entity.
     */
    @Override
    public final Entity findByAccessMakeMeasurement(final long accessMakeMeasurement) {
        final String _sql = "SELECT * FROM mdex WHERE access_make_measurement IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accessMakeMeasurement);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "advertising");
            final int _cursorIndexOfCommandLine = CursorUtil.getColumnIndexOrThrow(_cursor, "command_line");
            final int _cursorIndexOfConsentLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "consent_language");
            final int _cursorIndexOfFallbackPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_plan");
            final int _cursorIndexOfFetchedData = CursorUtil.getColumnIndexOrThrow(_cursor, "fetched_data");
            final int _cursorIndexOfGetSource = CursorUtil.getColumnIndexOrThrow(_cursor, "get_source");
            final int _cursorIndexOfMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "make_measurement");
            final int _cursorIndexOfMaxVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "max_vendor_id");
            final int _cursorIndexOfMeasureAdPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_ad_performance");
            final int _cursorIndexOfMsgFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_format");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final SessionConfig _result;
            // If several rows share the value, only the first one the cursor yields is mapped, and
            // the rest are ignored.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpAdvertising;
                _tmpAdvertising = _cursor.getLong(_cursorIndexOfAdvertising);
                final long _tmpCommandLine;
                _tmpCommandLine = _cursor.getLong(_cursorIndexOfCommandLine);
                final double _tmpConsentLanguage;
                _tmpConsentLanguage = _cursor.getDouble(_cursorIndexOfConsentLanguage);
                final double _tmpFallbackPlan;
                _tmpFallbackPlan = _cursor.getDouble(_cursorIndexOfFallbackPlan);
                final String _tmpFetchedData;
                if (_cursor.isNull(_cursorIndexOfFetchedData)) {
                    _tmpFetchedData = null;
                } else {
                    _tmpFetchedData = _cursor.getString(_cursorIndexOfFetchedData);
                }
                final Double _tmpGetSource;
                if (_cursor.isNull(_cursorIndexOfGetSource)) {
                    _tmpGetSource = null;
                } else {
                    _tmpGetSource = _cursor.getDouble(_cursorIndexOfGetSource);
                }
                final Float _tmpMakeMeasurement;
                if (_cursor.isNull(_cursorIndexOfMakeMeasurement)) {
                    _tmpMakeMeasurement = null;
                } else {
                    _tmpMakeMeasurement = _cursor.getFloat(_cursorIndexOfMakeMeasurement);
                }
                final Float _tmpMaxVendorId;
                if (_cursor.isNull(_cursorIndexOfMaxVendorId)) {
                    _tmpMaxVendorId = null;
                } else {
                    _tmpMaxVendorId = _cursor.getFloat(_cursorIndexOfMaxVendorId);
                }
                final Float _tmpMeasureAdPerformance;
                if (_cursor.isNull(_cursorIndexOfMeasureAdPerformance)) {
                    _tmpMeasureAdPerformance = null;
                } else {
                    _tmpMeasureAdPerformance = _cursor.getFloat(_cursorIndexOfMeasureAdPerformance);
                }
                final Float _tmpMsgFormat;
                if (_cursor.isNull(_cursorIndexOfMsgFormat)) {
                    _tmpMsgFormat = null;
                } else {
                    _tmpMsgFormat = _cursor.getFloat(_cursorIndexOfMsgFormat);
                }
                final boolean _tmpArgument;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp != 0;
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                _result = new SessionConfig(_tmpAccessMakeMeasurement,_tmpAdvertising,_tmpCommandLine,_tmpConsentLanguage,_tmpFallbackPlan,_tmpFetchedData,_tmpGetSource,_tmpMakeMeasurement,_tmpMaxVendorId,_tmpMeasureAdPerformance,_tmpMsgFormat,_tmpArgument,_tmpAllowText);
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
     * Deletes every row whose access_make_measurement appears in the list and returns the count
     * removed. For [3, 7, 7], the SQL gets three placeholders and removes all rows holding 3 or 7.
     * The repeated 7 does not count a row twice, since each row is deleted once.
     */
    @Override
    public final int deleteByAccessMakeMeasurementList(final List accessMakeMeasurements) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM mdex WHERE access_make_measurement IN (");
        final int _inputSize = accessMakeMeasurements.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Unlike the update variant, there is no leading value here, so the list values bind from
        // index 1.
        int _argIndex = 1;
        for (Long _item : (List<Long>) accessMakeMeasurements) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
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
     * Casts to SessionConfig before any database work, so passing another Entity type throws
     * ClassCastException without opening a transaction. Returns the row id reported by the first
     * insertion adapter.
     */
    @Override
    public final long insert(final Entity entity) {
        final SessionConfig _entity = (SessionConfig) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfSessionConfig.insertAndReturnId(_entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Lists rows whose argument flag is 0, with the highest command_line first, capped at limit.
     * With argument-0 rows having command_line 4, 9 and 7 and a limit of 2, it returns the rows
     * with 9 and 7. Rows marked by updateArgumentByAccessMakeMeasurement have argument 1, so they
     * drop out of this list.
     */
    @Override
    public final List findByArgumentLimited(final int limit) {
        final String _sql = "SELECT * FROM mdex WHERE argument = ? ORDER BY command_line DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The flag value is fixed at 0 and bound at index 1. The limit follows at index 2,
        // matching the placeholder order in the SQL.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor, "advertising");
            final int _cursorIndexOfCommandLine = CursorUtil.getColumnIndexOrThrow(_cursor, "command_line");
            final int _cursorIndexOfConsentLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "consent_language");
            final int _cursorIndexOfFallbackPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_plan");
            final int _cursorIndexOfFetchedData = CursorUtil.getColumnIndexOrThrow(_cursor, "fetched_data");
            final int _cursorIndexOfGetSource = CursorUtil.getColumnIndexOrThrow(_cursor, "get_source");
            final int _cursorIndexOfMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "make_measurement");
            final int _cursorIndexOfMaxVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "max_vendor_id");
            final int _cursorIndexOfMeasureAdPerformance = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_ad_performance");
            final int _cursorIndexOfMsgFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_format");
            final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final List<SessionConfig> _result = new ArrayList<SessionConfig>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SessionConfig _item;
                final long _tmpAccessMakeMeasurement;
                _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
                final long _tmpAdvertising;
                _tmpAdvertising = _cursor.getLong(_cursorIndexOfAdvertising);
                final long _tmpCommandLine;
                _tmpCommandLine = _cursor.getLong(_cursorIndexOfCommandLine);
                final double _tmpConsentLanguage;
                _tmpConsentLanguage = _cursor.getDouble(_cursorIndexOfConsentLanguage);
                final double _tmpFallbackPlan;
                _tmpFallbackPlan = _cursor.getDouble(_cursorIndexOfFallbackPlan);
                final String _tmpFetchedData;
                if (_cursor.isNull(_cursorIndexOfFetchedData)) {
                    _tmpFetchedData = null;
                } else {
                    _tmpFetchedData = _cursor.getString(_cursorIndexOfFetchedData);
                }
                final Double _tmpGetSource;
                if (_cursor.isNull(_cursorIndexOfGetSource)) {
                    _tmpGetSource = null;
                } else {
                    _tmpGetSource = _cursor.getDouble(_cursorIndexOfGetSource);
                }
                final Float _tmpMakeMeasurement;
                if (_cursor.isNull(_cursorIndexOfMakeMeasurement)) {
                    _tmpMakeMeasurement = null;
                } else {
                    _tmpMakeMeasurement = _cursor.getFloat(_cursorIndexOfMakeMeasurement);
                }
                final Float _tmpMaxVendorId;
                if (_cursor.isNull(_cursorIndexOfMaxVendorId)) {
                    _tmpMaxVendorId = null;
                } else {
                    _tmpMaxVendorId = _cursor.getFloat(_cursorIndexOfMaxVendorId);
                }
                final Float _tmpMeasureAdPerformance;
                if (_cursor.isNull(_cursorIndexOfMeasureAdPerformance)) {
                    _tmpMeasureAdPerformance = null;
                } else {
                    _tmpMeasureAdPerformance = _cursor.getFloat(_cursorIndexOfMeasureAdPerformance);
                }
                final Float _tmpMsgFormat;
                if (_cursor.isNull(_cursorIndexOfMsgFormat)) {
                    _tmpMsgFormat = null;
                } else {
                    _tmpMsgFormat = _cursor.getFloat(_cursorIndexOfMsgFormat);
                }
                final boolean _tmpArgument;
                // The separate name keeps this per-row integer from clashing with the _tmp
                // constant declared earlier in the method.
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfArgument);
                _tmpArgument = _tmp_1 != 0;
                final String _tmpAllowText;
                if (_cursor.isNull(_cursorIndexOfAllowText)) {
                    _tmpAllowText = null;
                } else {
                    _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
                }
                _item = new SessionConfig(_tmpAccessMakeMeasurement,_tmpAdvertising,_tmpCommandLine,_tmpConsentLanguage,_tmpFallbackPlan,_tmpFetchedData,_tmpGetSource,_tmpMakeMeasurement,_tmpMaxVendorId,_tmpMeasureAdPerformance,_tmpMsgFormat,_tmpArgument,_tmpAllowText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs findNearestByCommandLine inside a transaction and returns its row, or null. The key
     * parameter is not used by the query, and the inner call still makes its own
     * suspending-transaction check.
     */
    @Override
    public final Entity findWithTransaction(String key, long commandLine) {
        __db.beginTransaction();
        try {
            final SessionConfig _result = findNearestByCommandLine(commandLine);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs findLimit with the given limit inside a transaction. The key parameter does not reach
     * the query.
     */
    @Override
    public final List findAllLimitedWithTransaction(int limit, String key) {
        __db.beginTransaction();
        try {
            // An exception from findLimit skips setTransactionSuccessful, so endTransaction closes
            // the transaction as failed.
            final List _result = findLimit(limit);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the inherited implementation inside a transaction and casts its result to
     * SessionConfig. A null result passes through unchanged, and a result of any other type throws
     * ClassCastException before the transaction is marked successful.
     */
    @Override
    public final Entity findWithLimitTransaction(String key, int limit) {
        __db.beginTransaction();
        try {
            final SessionConfig _result = (SessionConfig) super.findWithLimitTransaction(key, limit);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert, but the row goes through the second insertion adapter
     * and its returned row id is passed back.
     */
    @Override
    public final long insertWithTransaction(Entity entity) {
        final SessionConfig sessionConfig = (SessionConfig) entity;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfSessionConfig_1.insertAndReturnId(sessionConfig);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The cast goes through Object so it compiles whatever the relation between Identifiable and
     * SessionConfig. A non-SessionConfig argument fails at run time before the transaction opens.
     * Returns the count reported by the deletion adapter.
     */
    @Override
    public final int deleteEntity(Identifiable identifiable) {
        final SessionConfig sessionConfig = (SessionConfig) (Object) identifiable;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _result = __deletionAdapterOfSessionConfig_1.handle(sessionConfig);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
