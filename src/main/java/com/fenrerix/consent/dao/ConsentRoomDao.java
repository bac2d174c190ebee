/*
 * Reads and writes rows of the consents table, implementing the store operations of
 * BaseMeasureStore on a Room database. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception thrown mid-call skips the success
 * mark and the change is rolled back. Each read acquires a pooled RoomSQLiteQuery, runs it through
 * DBUtil.query and maps cursor rows to ConsentEntity with the same nine-column mapping, closing
 * the cursor and releasing the query in finally. The argument column acts as a 0/1 flag across
 * methods: updateArgumentByMeasurements sets it to 1, findRecentWithoutArgument lists rows still
 * at 0, and deleteBeforeActivity removes only flagged rows older than a cutoff.
 */
package com.fenrerix.consent.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.dao3.entities.ConsentEntity;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.sensors.Category;
import com.fenrerix.model.Identifiable;
import com.fenrerix.core.data.local.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public final class ConsentRoomDao extends BaseMeasureStore {
    /**
     * Connection used for every statement, query and transaction in this class; the adapters and
     * shared statements below are built against it too.
     */
    public final RoomDatabase database;
    /**
     * Only touched through getClass before each call to the static AdConverters.categoryFromCode,
     * which turns the stored binding code into a Category.
     */
    public final AdConverters typeConverter = new AdConverters();
    /**
     * Adapter behind insertAll and insertRecord.
     */
    public final ConsentInsertIgnoreAdapter insertionAdapter;
    /**
     * Adapter behind insertRecordInTransaction only; the other insert methods use
     * insertionAdapter.
     */
    public final ConsentInsertReplaceAdapter singleInsertionAdapter;
    /**
     * Adapter behind updateRecord; its handle call returns the number of rows it changed.
     */
    public final ConsentUpdateAdapter updateAdapter;
    /**
     * Shared statement for deleteBeforeActivity, holding DELETE FROM consents WHERE argument = 1
     * AND activity < ?.
     */
    public final DeleteInactiveConsentsStatement deleteBeforeActivityStatement;
    /**
     * Shared statement of type DeleteByActivityBeforeStatement; deleteById binds its single
     * parameter with the id it receives.
     */
    public final DeleteByActivityBeforeStatement deleteByIdStatement;

    /**
     * Builds the adapters and shared statements once, so the ones held in fields are reused on
     * every later call instead of being created per call.
     */
    public ConsentRoomDao(Mdex46Db_Impl database) {
        this.database = database;
        insertionAdapter = new ConsentInsertIgnoreAdapter(this, database);
        singleInsertionAdapter = new ConsentInsertReplaceAdapter(this, database);
        new ConsentDeleteAdapter(database);
        updateAdapter = new ConsentUpdateAdapter(this, database);
        new DeleteByAccessMeasurementStatement(database);
        new DeleteByAllowTextStatement(database);
        deleteByIdStatement = new DeleteByActivityBeforeStatement(database);
        new DeleteByActivityInStatement(database);
        new DeleteAllConsentsStatement(database);
        deleteBeforeActivityStatement = new DeleteInactiveConsentsStatement(database);
    }

    @Override
    public final List insertAll(List entities) {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before beginTransaction so it sees the caller's state rather than this method's.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List insertedIds = insertionAdapter.insertAndReturnIdsList(entities);
            // Marked only after the adapter returns; if insertion throws, this line is skipped and
            // endTransaction in finally rolls the whole batch back.
            database.setTransactionSuccessful();
            return insertedIds;
        } finally {
            // Runs on success and failure alike, committing when the transaction was marked
            // successful and rolling back otherwise.
            database.endTransaction();
        }
    }

    @Override
    public final long insertRecordInTransaction(final Entity entity) {
        // The cast runs before any transaction opens, so a non-ConsentEntity argument throws
        // ClassCastException with nothing to roll back.
        ConsentEntity entity2 = (ConsentEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long returnId = singleInsertionAdapter.insertAndReturnId(entity2);
            database.setTransactionSuccessful();
            return returnId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertRecord(Entity entity) {
        ConsentEntity entity2 = (ConsentEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long insertedId = insertionAdapter.insertAndReturnId(entity2);
            database.setTransactionSuccessful();
            return insertedId;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateRecord(Identifiable entity) {
        ConsentEntity entity2 = (ConsentEntity) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The update and the success mark share one transaction, so a failing update leaves
            // the table as it was.
            int modified = updateAdapter.handle(entity2);
            database.setTransactionSuccessful();
            return modified;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateArgumentByMeasurements(final ArrayList recordIds) {
        database.assertNotSuspendingTransaction();
        // The SQL is built on each call because the number of placeholders follows the list size.
        final StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("UPDATE consents SET argument = ");
        sb.append("?");
        sb.append(" WHERE access_make_measurement in (");
        // Writes one comma-separated ? per id, so three ids give ?,?,?.
        StringUtil.appendPlaceholders(sb, recordIds.size());
        sb.append(")");
        final String sql = sb.toString();
        // Compiled on each call rather than taken from a shared statement, since the SQL text
        // changes with the list size.
        final SupportSQLiteStatement stmt = database.compileStatement(sql);
        // Index 1 belongs to the SET value, so the id loop below starts binding at index 2.
        int index = 1;
        // The flag value is fixed at 1; this method cannot set rows back to 0.
        stmt.bindLong(index, 1);
        index++;

        // Each element must be a Long; anything else throws ClassCastException while binding,
        // before the transaction starts.
        for (Object obj : recordIds) {
            Long id = (Long) obj;
            // A null id is bound as SQL NULL, which never compares equal inside IN, so it matches
            // no row.
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id);
            }
            index++;
        }
        // The transaction opens only after all binding has succeeded and covers just the one
        // executeUpdateDelete call.
        database.beginTransaction();
        try {
            // SQLite counts every row the WHERE clause matched, including rows whose argument was
            // already 1.
            final int modified = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return modified;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteByMeasurements(final List recordIds) {
        database.assertNotSuspendingTransaction();
        final StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("DELETE FROM consents WHERE access_make_measurement IN (");
        StringUtil.appendPlaceholders(sb, recordIds.size());
        sb.append(")");
        final String sql = sb.toString();
        final SupportSQLiteStatement stmt = database.compileStatement(sql);
        // No SET value comes before the ids here, so binding starts at index 1, unlike
        // updateArgumentByMeasurements.
        int index = 1;
        for (Object obj : recordIds) {
            Long id = (Long) obj;

            // Null ids bind as SQL NULL and delete nothing.
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id);
            }
            index++;
        }
        database.beginTransaction();
        try {
            final int modified = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return modified;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteById(final long recordId) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, which must be handed back with release
        // in the finally block below.
        final SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        int index = 1;
        stmt.bindLong(index, recordId);
        database.beginTransaction();
        try {
            final int modified = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return modified;
        } finally {
            database.endTransaction();
            // Released after endTransaction even when execution throws, so the shared statement is
            // always returned for the next caller.
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public final int deleteBeforeActivity(final long cutoff) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteBeforeActivityStatement.acquire();
        int index = 1;
        stmt.bindLong(index, cutoff);
        database.beginTransaction();
        try {
            final int modified = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return modified;
        } finally {
            database.endTransaction();
            // Same release rule as deleteById: the statement returns to its shared slot whether or
            // not the delete succeeded.
            deleteBeforeActivityStatement.release(stmt);
        }
    }

    @Override
    public final Entity findByMeasurement(final long recordId) {
        final String sql = "SELECT * FROM consents WHERE access_make_measurement IN (?)";
        // Pooled query object with one bind slot; release in the finally block puts it back in the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, recordId);
        this.database.assertNotSuspendingTransaction();
        // The cursor stays open through the mapping below and is closed only in the finally block.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name, so the mapping does not depend on the column
            // order of SELECT *; a missing column throws here, before any row is read.
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final ConsentEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null branch; rows
            // past the first are ignored.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                // Text columns are checked with isNull so that SQL NULL becomes Java null; the
                // long and int columns below are read without that check.
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowAll);
                // Any nonzero stored value reads as true, so 1 and 2 both become true and only 0
                // gives false.
                _tmpFlagged = _tmp != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                // getClass only dereferences the converter field; the conversion itself is the
                // static call that follows.
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                // The nine values go in the parameter order of the ConsentEntity constructor;
                // reordering them here would silently swap same-typed fields such as app_stop and
                // activity.
                _result = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both run even when mapping throws, closing the cursor and returning the query to its
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Entity findClosestByAppStop(final long appStopMillis) {
        // ABS makes earlier and later times count equally; among rows at the same distance SQLite
        // fixes no order, so a tie may return either row.
        final String sql = "SELECT * FROM consents ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, appStopMillis);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final ConsentEntity _result;
            // Only the single row left by LIMIT 1 is read, with the same mapping as
            // findByMeasurement.
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowAll);
                _tmpFlagged = _tmp != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                _result = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Entity findClosestByAppStart(final String appStartDateString,
                                              final long appStopMillis) {
        final String sql = "SELECT * FROM consents WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // A null appStartDateString binds SQL NULL, and app_start = NULL is never true, so such a
        // call returns null even when rows have a null app_start.
        if (appStartDateString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appStartDateString);
        }
        // Binding follows the placeholder order: app_start at index 1, the app_stop target at
        // index 2.
        _argIndex = 2;
        _statement.bindLong(_argIndex, appStopMillis);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final ConsentEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowAll);
                _tmpFlagged = _tmp != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                _result = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List findRecent(final int limit) {
        final String sql = "SELECT * FROM consents ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            // Sized from getCount so the list does not grow while rows are added.
            final List _result = new ArrayList(_cursor.getCount());
            // Starting before the first row, moveToNext visits each row once in ORDER BY order.
            while (_cursor.moveToNext()) {
                final ConsentEntity _item;
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAllowAll);
                _tmpFlagged = _tmp != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                _item = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List findRecentWithoutArgument(final int limit) {
        final String sql = "SELECT * FROM consents WHERE argument = ? ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // The filter value is fixed at 0; callers choose only the limit.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConsentEntity _item;
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAllowAll);
                // Mapped as in the other finders, although the WHERE clause means every row here
                // maps to false.
                _tmpFlagged = _tmp_1 != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                _item = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List findByAppStartAndBinding(final int publisherId,
                                               final String appId) {
        final String sql = "SELECT * FROM consents WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        // A null appId binds SQL NULL, which app_start = ? never matches, so the result is an
        // empty list.
        if (appId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, publisherId);
        _argIndex = 3;
        // The LIMIT is fixed at 1, so the returned list holds at most one row, the one with the
        // highest activity.
        final int _tmp = 1;
        _statement.bindLong(_argIndex, _tmp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAccessMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
            final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
            final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
            final int _cursorIndexOfSupportedPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_platform");
            final int _cursorIndexOfPubPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "pub_purposes_consent");
            final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
            final int _cursorIndexOfAllowedPartners = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
            final int _cursorIndexOfAllowAll = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
            final int _cursorIndexOfBulkType = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
            final List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConsentEntity _item;
                final long _tmpAccessMeasurementId;
                _tmpAccessMeasurementId = _cursor.getLong(_cursorIndexOfAccessMeasurement);
                final String _tmpAppStartDateString;
                if (_cursor.isNull(_cursorIndexOfAppStart)) {
                    _tmpAppStartDateString = null;
                } else {
                    _tmpAppStartDateString = _cursor.getString(_cursorIndexOfAppStart);
                }
                final long _tmpAppStopTimestampMillis;
                _tmpAppStopTimestampMillis = _cursor.getLong(_cursorIndexOfAppStop);
                final String _tmpPlatformVersion;
                if (_cursor.isNull(_cursorIndexOfSupportedPlatform)) {
                    _tmpPlatformVersion = null;
                } else {
                    _tmpPlatformVersion = _cursor.getString(_cursorIndexOfSupportedPlatform);
                }
                final String _tmpPurposes;
                if (_cursor.isNull(_cursorIndexOfPubPurposesConsent)) {
                    _tmpPurposes = null;
                } else {
                    _tmpPurposes = _cursor.getString(_cursorIndexOfPubPurposesConsent);
                }
                final long _tmpActivity;
                _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
                final String _tmpVendorIds;
                if (_cursor.isNull(_cursorIndexOfAllowedPartners)) {
                    _tmpVendorIds = null;
                } else {
                    _tmpVendorIds = _cursor.getString(_cursorIndexOfAllowedPartners);
                }
                final boolean _tmpFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAllowAll);
                _tmpFlagged = _tmp_1 != 0;
                final int _tmpAccessModeCode;
                _tmpAccessModeCode = _cursor.getInt(_cursorIndexOfBulkType);
                final Category _tmpAccessMethod;
                this.typeConverter.getClass();
                _tmpAccessMethod = AdConverters.categoryFromCode(_tmpAccessModeCode);
                _item = new ConsentEntity(_tmpAccessMeasurementId, _tmpAppStartDateString, _tmpAppStopTimestampMillis, _tmpPlatformVersion, _tmpPurposes, _tmpActivity, _tmpVendorIds, _tmpFlagged, _tmpAccessMethod);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Entity findClosestInTransaction(final String appStartDateString,
                                                 final int priority) {
        database.beginTransaction();
        try {
            Entity result =
                    super.findClosestInTransaction(appStartDateString, priority);
            // Reached only when the inherited call returns; if it throws, endTransaction rolls
            // back whatever it did.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
