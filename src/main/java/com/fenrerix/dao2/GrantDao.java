/*
 * Reads, inserts, updates and deletes rows of the grant table through Room, turning each row into
 * a Grant built from nine columns. Most write methods follow one order: check that no suspending
 * transaction is active, get a statement, bind parameters from index 1, and run it in a
 * transaction. That statement is either a shared one from acquire, or one compiled per call when
 * the IN list length varies. The transaction is marked successful only after the work returns and
 * is ended in finally, so a thrown exception rolls it back. Read methods take a pooled
 * RoomSQLiteQuery, find column indexes by name, and map the binding and error_handling integers
 * through the two converter fields. Single-row lookups return null when nothing matches, and list
 * lookups return an empty list.
 */
package com.fenrerix.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converter.BindingConverter;
import com.fenrerix.converter.column.mapping.ErrorHandlingConverter;
import com.fenrerix.core.model.table.row.TableRow;
import com.fenrerix.dao3.Grant;
import com.fenrerix.data.base.BaseDao;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.entity.Entity;
import com.fenrerix.sensors.Category;
import com.fenrerix.sensors.Kind3;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GrantDao extends BaseDao {
  /**
   * The Room database that every statement, query and transaction in this DAO runs on.
   */
  public final RoomDatabase database;

  /**
   * Used by both insertGrant and insertAllReturningIds, so the two share the same insert
   * behaviour.
   */
  public final GrantInsertIgnoreAdapter insertAdapter;

  /**
   * Used only by insertGrantOrReplace.
   */
  public final GrantInsertReplaceAdapter insertAndReturnIdAdapter;

  public final GrantUpdateAdapter deleteAdapter;

  /**
   * Its handle result is what deleteGrant returns as the count of removed rows.
   */
  private final GrantDeleteAdapter grantDeleteAdapter;

  /**
   * Shared statement for deleteBeforeActivity; one compiled instance is reused between calls
   * through acquire and release.
   */
  public final DeleteGrantBeforeActivity deleteBeforeActivityStatement;

  /**
   * Shared statement whose single parameter deleteByKey binds; acquired and released on each call.
   */
  public final GrantDeleteOlderStatement baseDaoImplStatement_2;

  /**
   * Converts the stored binding integer into a Category while rows are read; it is not used on the
   * write paths shown.
   */
  public final BindingConverter bindingConverter = new BindingConverter();

  /**
   * Converts the stored error_handling integer into a Kind3 while rows are read.
   */
  public final ErrorHandlingConverter errorHandlingConverter = new ErrorHandlingConverter();

  /**
   * Every adapter and shared statement is built on the same database, so each compiles its SQL
   * there and joins that database's transactions.
   */
  public GrantDao(final Mdex46Db_Impl __db) {
    this.database = __db;
    this.insertAdapter = new GrantInsertIgnoreAdapter(this, __db);
    this.insertAndReturnIdAdapter = new GrantInsertReplaceAdapter(this, __db);
    // The delete adapter's handle method is what deleteGrant calls to remove a row.
    this.grantDeleteAdapter = new GrantDeleteAdapter(__db);
    // Despite the field name, this is the update adapter.
    this.deleteAdapter = new GrantUpdateAdapter(this, __db);
    new GrantDeleteByAccessStatement(__db);
    new GrantDeleteByAllowTextStatement(__db);
    this.deleteBeforeActivityStatement = new DeleteGrantBeforeActivity(__db);
    new DeleteGrantByActivityIn(__db);
    new DeleteAllGrant(__db);
    this.baseDaoImplStatement_2 = new GrantDeleteOlderStatement(__db);
  }

  @Override
  public long insertGrant(final TableRow entity) {
    // Room's guard that the call is not made from inside a suspending (coroutine) transaction.
    // Every write method checks this before opening its own transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The cast throws ClassCastException for any TableRow that is not a Grant; the finally block
      // still ends the transaction, and nothing is written.
      long _result = insertAdapter.insertAndReturnId((Grant) entity);
      // Reached only if the insert returned normally; without this call, endTransaction rolls the
      // insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertGrantOrReplace(final TableRow entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Same transaction pattern as insertGrant, but through the second adapter. The returned long
      // is whatever row id that adapter reports.
      long _result = insertAndReturnIdAdapter.insertAndReturnId((Grant) entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Removes one Grant through the delete adapter inside its own transaction and returns the number
   * of rows the adapter reports as affected.
   */
  @Override
  public int deleteGrant(final Entity entity) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // Casting through Object lets the compiler accept an Entity-to-Grant cast. At runtime a
      // non-Grant argument still throws ClassCastException before any row is touched.
      _total +=grantDeleteAdapter.handle((Grant) (Object) entity);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The raw List is handed straight to the adapter, which returns one id per element in input
   * order. A single transaction covers the whole batch, so a failure part-way rolls back every
   * insert in it.
   */
  @Override
  public List insertAllReturningIds(final List thesis) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      List<Long> _result = insertAdapter.insertAndReturnIdsList(thesis);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Builds an IN list with one placeholder per id. For example, [5, null, 7] gives "DELETE FROM
   * grant WHERE access_make_measurement IN (?,?,?)" bound as 5, NULL, 7. A NULL entry never equals
   * any column value, so it deletes nothing. An empty list gives "IN ()", which SQLite accepts and
   * which matches no rows. The return value is the number of rows deleted.
   */
  @Override
  public int deleteGrantsByAccessMakeMeasurements(final List accessMakeMeasurements) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM grant WHERE access_make_measurement IN (");
    final int _inputSize = accessMakeMeasurements.size();
    // Appends exactly _inputSize comma-separated "?" marks. That count must equal the number of
    // bind calls in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _query = _stringBuilder.toString();
    // Compiled fresh on every call, because the SQL text changes with the list length and so
    // cannot be a shared statement.
    final SupportSQLiteStatement _stmt = database.compileStatement(_query);
    int _argIndex = 1;
    // The unchecked cast means a non-Long element throws ClassCastException during binding, before
    // the transaction begins.
    for (Long _item : (List<Long>) accessMakeMeasurements) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes grant rows whose activity is strictly less than beforeTs. For example, with beforeTs
   * 1000, a row at 999 is removed and a row at 1000 is kept. Returns the deleted-row count.
   */
  @Override
  public int deleteBeforeActivity(final long beforeTs) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must go back through release, which the
    // finally block does after ending the transaction, even when execution throws.
    final SupportSQLiteStatement _stmt = deleteBeforeActivityStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, beforeTs);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteBeforeActivityStatement.release(_stmt);
    }
  }

  /**
   * Sets argument to true for every row whose access_make_measurement is in the list. For example,
   * [3, 4] gives "UPDATE grant SET argument = ? WHERE access_make_measurement in (?,?)" bound as
   * 1, 3, 4. Returns the number of rows updated; an empty list yields "in ()" and updates nothing.
   */
  @Override
  public int setArgumentForMeasurements(final ArrayList accessMakeMeasurements) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE grant SET argument = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE access_make_measurement in (");
    final int _inputSize = accessMakeMeasurements.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _query = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_query);
    int _argIndex = 1;
    // The boolean column is stored as an integer, so the fixed true value is bound as 1.
    final int _tmp = true ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Index 1 is taken by the SET value, so the ids are bound from index 2 onward.
    _argIndex = 2;
    for (Long _item : (ArrayList<Long>) accessMakeMeasurements) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * With one placeholder, the IN clause behaves as equality, so this finds the row whose
   * access_make_measurement equals the argument. It returns the first row the cursor yields, or
   * null when none matches.
   */
  @Override
  public TableRow getByAccessMakeMeasurement(final long accessMakeMeasurement) {
    final String _sql = "SELECT * FROM grant WHERE access_make_measurement IN (?)";
    // Takes a pooled query object sized for one argument; the finally block returns it with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accessMakeMeasurement);
    database.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as returned, without copying it, and the null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are found by name once, before any row is read. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      final Grant _result;
      // moveToFirst is false on an empty result, which is the only path that returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpAccessMakeMeasurement;
        // Integer columns are read with getLong directly, with no null check; only the three text
        // columns are checked for NULL.
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        // Text columns keep NULL as a Java null instead of an empty string.
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArgument);
        // argument is stored as an integer, and any nonzero value reads as true, so 1 and 2 both
        // give true.
        _tmpArgument = _tmp != 0;
        final Category _tmpBinding;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
        // The raw integer is passed through unchanged; whatever toCategory returns for an unknown
        // number ends up in the Grant.
        _tmpBinding = bindingConverter.toCategory(_tmp_1);
        final Kind3 _tmpErrorHandling;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_2);
        // The constructor arguments follow the column read order. emulator, app_start and
        // allow_text are all Strings, so reordering them would compile but silently swap fields.
        _result = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both run even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit grants, newest activity first. With limit 0 the list is empty, and a
   * negative limit means no upper bound in SQLite. Rows are mapped exactly as in
   * getByAccessMakeMeasurement.
   */
  @Override
  public List getRecentGrants(final int limit) {
    final String _sql = "SELECT * FROM grant ORDER BY activity DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      // getCount sizes the list up front, so adding rows never has to grow the backing array.
      final List<Grant> _result = new ArrayList<Grant>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits every row once and stops
      // when it returns false.
      while (_cursor.moveToNext()) {
        final Grant _item;
        final long _tmpAccessMakeMeasurement;
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArgument);
        _tmpArgument = _tmp != 0;
        final Category _tmpBinding;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
        _tmpBinding = bindingConverter.toCategory(_tmp_1);
        final Kind3 _tmpErrorHandling;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_2);
        _item = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Picks the grant whose app_stop is nearest to targetAppStop. For example, with a target of 100
   * and rows at 90 and 115, the distances are 10 and 15, so the row at 90 wins. The query has no
   * tie-breaker, so among equal distances the returned row is not fixed. An empty table returns
   * null.
   */
  @Override
  public TableRow getClosestToAppStop(final long targetAppStop) {
    final String _sql = "SELECT * FROM grant ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetAppStop);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      final Grant _result;
      if (_cursor.moveToFirst()) {
        final long _tmpAccessMakeMeasurement;
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArgument);
        _tmpArgument = _tmp != 0;
        final Category _tmpBinding;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
        _tmpBinding = bindingConverter.toCategory(_tmp_1);
        final Kind3 _tmpErrorHandling;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_2);
        _result = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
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
   * Binds key as the only parameter of the shared statement, runs it in a transaction, and returns
   * the affected-row count. The statement is released in finally after the transaction ends.
   */
  @Override
  public int deleteByKey(final long key) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = baseDaoImplStatement_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, key);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      baseDaoImplStatement_2.release(_stmt);
    }
  }

  /**
   * Same nearest-app_stop search as getClosestToAppStop, limited to rows whose app_start equals
   * appStart. A null appStart binds NULL, and "app_start = NULL" is never true, so the result is
   * then always null.
   */
  @Override
  public TableRow getClosestByAppStart(final String appStart, final long targetAppStop) {
    final String _sql = "SELECT * FROM grant WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (appStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appStart);
    }
    // The second placeholder is the app_stop target inside ABS, so the bind order must follow the
    // SQL, not the parameter list.
    _argIndex = 2;
    _statement.bindLong(_argIndex, targetAppStop);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      final Grant _result;
      if (_cursor.moveToFirst()) {
        final long _tmpAccessMakeMeasurement;
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArgument);
        _tmpArgument = _tmp != 0;
        final Category _tmpBinding;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBinding);
        _tmpBinding = bindingConverter.toCategory(_tmp_1);
        final Kind3 _tmpErrorHandling;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_2);
        _result = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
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
   * The base lookup's result is cast to Grant; a null result passes through, and any other
   * TableRow type throws ClassCastException. The transaction is then rolled back.
   */
  @Override
  public TableRow findGrant(final String appStart, final int binding) {
    // Runs the base lookup inside a single transaction.
    database.beginTransaction();
    try {
      final Grant _result = (Grant) super.findGrant(appStart, binding);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns up to limit grants whose argument is false, newest activity first.
   */
  @Override
  public List getLatestWithDefaultArgument(final int limit) {
    final String _sql = "SELECT * FROM grant WHERE argument = ? ORDER BY activity DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The fixed false value is bound as 0, matching how the boolean column is stored.
    final int _tmp = false ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      final List<Grant> _result = new ArrayList<Grant>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Grant _item;
        final long _tmpAccessMakeMeasurement;
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        // Named _tmp_1 because _tmp already holds the bound parameter in this method, which shifts
        // the later temporaries up by one.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArgument);
        _tmpArgument = _tmp_1 != 0;
        final Category _tmpBinding;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBinding);
        _tmpBinding = bindingConverter.toCategory(_tmp_2);
        final Kind3 _tmpErrorHandling;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_3);
        _item = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The signature lists binding before appStart, but the binding follows the SQL order: appStart
   * at 1, binding at 2. A null appStart never matches, so the list is then empty.
   */
  @Override
  public List getLatestByAppStartAndBinding(final int binding, final String appStart) {
    final String _sql = "SELECT * FROM grant WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (appStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appStart);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = binding;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // The LIMIT is always bound to 1, so the returned list holds at most one Grant, the one with
    // the highest activity.
    _statement.bindLong(_argIndex, (1));
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
      final int _cursorIndexOfEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "emulator");
      final int _cursorIndexOfAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "app_start");
      final int _cursorIndexOfAppStop = CursorUtil.getColumnIndexOrThrow(_cursor, "app_stop");
      final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
      final int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfBinding = CursorUtil.getColumnIndexOrThrow(_cursor, "binding");
      final int _cursorIndexOfErrorHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "error_handling");
      final List<Grant> _result = new ArrayList<Grant>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Grant _item;
        final long _tmpAccessMakeMeasurement;
        _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
        final String _tmpEmulator;
        if (_cursor.isNull(_cursorIndexOfEmulator)) {
          _tmpEmulator = null;
        } else {
          _tmpEmulator = _cursor.getString(_cursorIndexOfEmulator);
        }
        final String _tmpAppStart;
        if (_cursor.isNull(_cursorIndexOfAppStart)) {
          _tmpAppStart = null;
        } else {
          _tmpAppStart = _cursor.getString(_cursorIndexOfAppStart);
        }
        final long _tmpAppStop;
        _tmpAppStop = _cursor.getLong(_cursorIndexOfAppStop);
        final long _tmpActivity;
        _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
        final String _tmpAllowText;
        if (_cursor.isNull(_cursorIndexOfAllowText)) {
          _tmpAllowText = null;
        } else {
          _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
        }
        final boolean _tmpArgument;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArgument);
        _tmpArgument = _tmp_1 != 0;
        final Category _tmpBinding;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBinding);
        _tmpBinding = bindingConverter.toCategory(_tmp_2);
        final Kind3 _tmpErrorHandling;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfErrorHandling);
        _tmpErrorHandling = errorHandlingConverter.toKind(_tmp_3);
        _item = new Grant(_tmpAccessMakeMeasurement,_tmpEmulator,_tmpAppStart,_tmpAppStop,_tmpActivity,_tmpAllowText,_tmpArgument,_tmpBinding,_tmpErrorHandling);
        // Each mapped row is added in cursor order, which is the query's activity-descending
        // order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
