/*
 * Reads and writes rows of the value table as ParsedRecord objects on a Room database. Inserts and
 * updates go through adapter objects built in the constructor, while deletes compile their SQL
 * directly. Each write opens its own transaction, marks it successful only after the statement
 * returns, and ends it in a finally block, so a thrown exception rolls the write back. Reads bind
 * a pooled RoomSQLiteQuery, map cursor rows to ParsedRecord by column name, and close the cursor
 * and release the query in a finally block. findWithLimit, findNearestWithKey, findFirstList and
 * findLimited run their reads inside a transaction.
 */
package com.fenrerix.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.engine.ParsedRecord;
import com.fenrerix.location2.StringListConverter;
import com.fenrerix.model.Identifiable;
import com.fenrerix.storage.local.record.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public final class ValueDao extends BaseMeasureStore {
   public final StringListConverter converter;
   public final RoomDatabase database;
   public final ValueInsertAdapter insertAdapter;
   public final ValueSingleInsertAdapter singleInsertAdapter;
   public final ValueUpdateAdapter updateAdapter;
   public final ValueActivityDeleteStatement activityDeleteStatement;

   /**
    * All adapters and statements are built against the same database handle, so their work shares
    * its transactions.
    */
   public ValueDao(Mdex46Db_Impl database) {
      this.converter = new StringListConverter();
      this.database = database;
      this.insertAdapter = new ValueInsertAdapter(this, database);
      this.singleInsertAdapter = new ValueSingleInsertAdapter(this, database);
      new ValueDeleteAdapter(database);
      this.updateAdapter = new ValueUpdateAdapter(this, database);
      new ValueDeleteStatement(database);
      new ValueAllowTextDeleteStatement(database);
      this.activityDeleteStatement = new ValueActivityDeleteStatement(database);
      new ValueActivityInDeleteStatement(database);
      new ValueClearStatement(database);
   }

   @Override
   public final List insertAll(List t) {
      // Room throws here if a suspending transaction is in progress, so this blocking write cannot
      // run in the middle of one.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List ids;
      try {
         // Returns one row id per element of the input, in the same order. If the adapter throws,
         // setTransactionSuccessful is skipped and endTransaction rolls back every insert in the
         // batch.
         ids = this.insertAdapter.insertAndReturnIdsList(t);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return ids;
   }

   @Override
   public final long insert(Entity t) {
      // The cast runs before any transaction opens, so a non-ParsedRecord argument fails with
      // ClassCastException without touching the database.
      ParsedRecord item = (ParsedRecord) t;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         id = this.insertAdapter.insertAndReturnId(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   @Override
   public final long insertSingle(Entity t) {
      ParsedRecord item = (ParsedRecord) t;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         // Uses the second insert adapter rather than insertAdapter, so this path and insert can
         // behave differently on the same record.
         id = this.singleInsertAdapter.insertAndReturnId(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }

   @Override
   public final int update(Identifiable t) {
      // An argument that is not a ParsedRecord throws ClassCastException here, before the
      // transaction starts.
      ParsedRecord item = (ParsedRecord) (Object) t;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int updated;
      try {
         // Returns the number of rows matched by the record's key, which is 0 when no row has that
         // key.
         updated = this.updateAdapter.handle(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return updated;
   }

   @Override
   public final int deleteById(long id) {
      this.database.assertNotSuspendingTransaction();
      // The statement is compiled for this call only.
      SupportSQLiteStatement statement = this.database.compileStatement("DELETE FROM value WHERE access_make_measurement = ?");
      // Binds the id to the only placeholder. The result is the count of deleted rows: 0 if no row
      // has that id, 1 for a single match.
      statement.bindLong(1, id);
      this.database.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return deleted;
   }

   @Override
   public final int deleteAllByAccessMakeMeasurement(List list) {
      this.database.assertNotSuspendingTransaction();
      // Builds one placeholder per id. For example, three ids give "DELETE FROM value WHERE
      // access_make_measurement IN (?,?,?)". An empty list gives IN (), which SQLite accepts and
      // which matches nothing, so the method returns 0.
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM value WHERE access_make_measurement IN (");
      StringUtil.appendPlaceholders(builder, list.size());
      builder.append(")");
      String sql = builder.toString();
      SupportSQLiteStatement statement = this.database.compileStatement(sql);
      // Bind indexes are 1-based and follow the list order, so the nth id fills the nth
      // placeholder.
      int argIndex = 1;

      for (Long id : (List<Long>) list) {
         // A null id binds SQL NULL. NULL never compares equal inside IN, so that entry deletes
         // nothing.
         if (id == null) {
            statement.bindNull(argIndex);
         } else {
            statement.bindLong(argIndex, id);
         }
         argIndex++;
      }

      // The statement is compiled and bound outside the transaction; only its execution is inside,
      // so a failure there rolls back the delete.
      this.database.beginTransaction();

      int deleted;
      try {
         deleted = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return deleted;
   }

   @Override
   public final ParsedRecord findClosestByActivity(long activity) {
      // Sorts by distance from the bound activity and keeps the nearest row. For example, with
      // stored activities 100, 140 and 190 and a target of 150, the distances are 50, 10 and 40,
      // so the row with 140 is returned. Rows at equal distance have no defined order, and an
      // empty table yields null.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM value ORDER BY ABS(activity - ?) ASC LIMIT 1", 1);
      query.bindLong(1, activity);
      this.database.assertNotSuspendingTransaction();
      ParsedRecord record = null;
      // Passes false for copying the cursor and null for the cancellation signal, so the cursor is
      // read directly.
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      try {
         // Column positions are looked up by name once, before any row is read; a missing column
         // throws IllegalArgumentException instead of misreading data.
         int accessMakeMeasurementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
         int failedRequestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failed_request");
         int selectPersonalisedContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_personalised_content");
         int exitStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exit_status");
         int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
         int allowTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
         if (cursor.moveToFirst()) {
            long accessMakeMeasurement = cursor.getLong(accessMakeMeasurementIndex);
            int failedRequest = cursor.getInt(failedRequestIndex);
            // Checks for NULL before getString so that a NULL column reaches parseList as null
            // rather than as a string.
            String content = cursor.isNull(selectPersonalisedContentIndex) ? null : cursor.getString(selectPersonalisedContentIndex);
            ArrayList selectPersonalisedContent = StringListConverter.parseList(content);
            long exitStatus = cursor.getLong(exitStatusIndex);
            long activityValue = cursor.getLong(activityIndex);
            String allowText = cursor.isNull(allowTextIndex) ? null : cursor.getString(allowTextIndex);
            record = new ParsedRecord(accessMakeMeasurement, failedRequest, selectPersonalisedContent, exitStatus, activityValue, allowText);
         }
      } finally {
         // Runs even when mapping throws. The cursor is closed, and the query goes back to Room's
         // shared pool, so it must not be used after this point.
         cursor.close();
         query.release();
      }

      return record;
   }

   @Override
   public final Entity findByAccessMakeMeasurement(long id) {
      // An IN list holding one placeholder works as equality. Only the first row is read, and null
      // is returned when the id is absent.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM value WHERE access_make_measurement IN (?)", 1);
      query.bindLong(1, id);
      this.database.assertNotSuspendingTransaction();
      ParsedRecord record = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      try {
         int accessMakeMeasurementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
         int failedRequestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failed_request");
         int selectPersonalisedContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_personalised_content");
         int exitStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exit_status");
         int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
         int allowTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
         if (cursor.moveToFirst()) {
            long accessMakeMeasurement = cursor.getLong(accessMakeMeasurementIndex);
            int failedRequest = cursor.getInt(failedRequestIndex);
            String content = cursor.isNull(selectPersonalisedContentIndex) ? null : cursor.getString(selectPersonalisedContentIndex);
            ArrayList selectPersonalisedContent = StringListConverter.parseList(content);
            long exitStatus = cursor.getLong(exitStatusIndex);
            long activity = cursor.getLong(activityIndex);
            String allowText = cursor.isNull(allowTextIndex) ? null : cursor.getString(allowTextIndex);
            record = new ParsedRecord(accessMakeMeasurement, failedRequest, selectPersonalisedContent, exitStatus, activity, allowText);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return record;
   }

   @Override
   public final List findLimit(int limit) {
      // The limit is bound as a long. A limit of 0 returns an empty list, and SQLite treats a
      // negative limit as no limit, so every row is returned.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM value LIMIT ?", 1);
      query.bindLong(1, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList result;
      try {
         int accessMakeMeasurementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_make_measurement");
         int failedRequestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failed_request");
         int selectPersonalisedContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_personalised_content");
         int exitStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exit_status");
         int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity");
         int allowTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allow_text");
         // The list is sized to the cursor's row count, so adding rows never forces it to grow.
         result = new ArrayList(cursor.getCount());
         while (cursor.moveToNext()) {
            long accessMakeMeasurement = cursor.getLong(accessMakeMeasurementIndex);
            int failedRequest = cursor.getInt(failedRequestIndex);
            String content = cursor.isNull(selectPersonalisedContentIndex) ? null : cursor.getString(selectPersonalisedContentIndex);
            ArrayList selectPersonalisedContent = StringListConverter.parseList(content);
            long exitStatus = cursor.getLong(exitStatusIndex);
            long activity = cursor.getLong(activityIndex);
            String allowText = cursor.isNull(allowTextIndex) ? null : cursor.getString(allowTextIndex);
            result.add(new ParsedRecord(accessMakeMeasurement, failedRequest, selectPersonalisedContent, exitStatus, activity, allowText));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   // No-op: nothing is deleted.
   @Override
   public final int deleteAll(ArrayList limit) {
      return 0;
   }

   @Override
   public final Entity findWithLimit(String instanceId, int limit) {
      // The inherited lookup runs inside a transaction. If its result is not a ParsedRecord, the
      // cast throws, setTransactionSuccessful is skipped, and the transaction is rolled back.
      this.database.beginTransaction();

      ParsedRecord record;
      try {
         record = (ParsedRecord) super.findWithLimit(instanceId, limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return record;
   }

   @Override
   public final Entity findNearestWithKey(String instanceId, long activity) {
      this.database.beginTransaction();

      ParsedRecord record;
      try {
         // Returns the row whose activity is nearest the given value, or null when the table is
         // empty.
         record = this.findClosestByActivity(activity);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return record;
   }

   // Opens and commits an empty transaction; nothing is deleted.
   @Override
   public final int runEmptyTransaction(long instanceId) {
      this.database.beginTransaction();

      try {
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return 0;
   }

   @Override
   public final List findFirstList(int instanceId, String selection) {
      this.database.beginTransaction();

      List records;
      try {
         // Returns a list holding at most one record, or an empty list when the table has no rows.
         records = this.findLimit(1);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return records;
   }

   @Override
   public final List findLimited(int limit) {
      this.database.beginTransaction();

      List records;
      try {
         // Same result as findLimit, but the cursor read happens inside a transaction opened here.
         records = this.findLimit(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return records;
   }
}
