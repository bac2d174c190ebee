/*
 * Reads and writes rows of the resolver table through a Room database, turning each row into a
 * HandlerKeys object. Queries bind their arguments into a pooled RoomSQLiteQuery, look up the
 * cursor columns by name, and convert the factory_method and binding integers with the two
 * converter fields. They close the cursor and release the query in a finally block. Every write
 * runs inside its own transaction, which commits only if the statement or adapter call returns
 * without throwing. The argument column works as a flag: updateArgumentByAccessIds sets it to 1,
 * and getPendingTop lists only rows where it is still 0.
 */
package com.fenrerix.resolver;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.convert.AdConverters;
import com.fenrerix.convert.internal.common.ErrorHandlingConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.HandlerKeys;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.sensors.Category;
import com.fenrerix.sensors.Kind;
import com.fenrerix.core.Identifiable;
import com.fenrerix.domain.model.shared.entity.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the resolver store on top of BaseMeasureStore. The adapters and prepared statements
 * are built once in the constructor and reused by every later call on the same instance.
 */
public final class ResolverDaoImpl extends BaseMeasureStore {
   /**
    * Shared by every method for queries, compiled statements and transactions. The constructor
    * receives an Mdex46Db_Impl and stores it as a plain RoomDatabase.
    */
   public final RoomDatabase database;
   public final ResolverInsertIgnoreAdapter insertAdapter;
   public final ResolverInsertReplaceAdapter insertOrReplaceAdapter;
   public final ResolverUpdateAdapter deleteAdapter;
   private final ResolverDeleteAdapter entityDeleteAdapter;
   /**
    * Pooled prepared statement used only by deleteStale; each acquire there is paired with a
    * release in a finally block.
    */
   public final DeleteResolverByArgumentBeforeActivity deleteStaleStatement;
   /**
    * Pooled prepared statement used only by deleteById, with the same acquire and release pairing.
    */
   public final DeleteResolverBeforeActivity deleteByIdStatement;

   /**
    * Read paths use it to turn the stored factory_method integer into a Kind, through the static
    * toKind.
    */
   public final ErrorHandlingConverter factoryMethodConverter = new ErrorHandlingConverter();
   /**
    * Read paths use it to turn the stored binding integer into a Category, through the static
    * toCategory.
    */
   public final AdConverters bindingConverter = new AdConverters();

   /**
    * Builds every adapter and statement against the same database. The two insert adapters and the
    * update adapter also receive this DAO, while the delete adapter receives only the database.
    */
   public ResolverDaoImpl(final Mdex46Db_Impl database) {
      this.database = database;
      this.insertAdapter = new ResolverInsertIgnoreAdapter(this, database);
      this.insertOrReplaceAdapter = new ResolverInsertReplaceAdapter(this, database);
      // Several statements are created here without being kept by this DAO.
      this.entityDeleteAdapter = new ResolverDeleteAdapter(database);
      this.deleteAdapter = new ResolverUpdateAdapter(this, database);
      new DeleteResolverByMakeMeasurement(database);
      new DeleteResolverByAllowText(database);
      this.deleteByIdStatement = new DeleteResolverBeforeActivity(database);
      new DeleteResolverByActivityIn(database);
      new DeleteAllResolvers(database);
      this.deleteStaleStatement = new DeleteResolverByArgumentBeforeActivity(database);
   }

   @Override
   public final List getTopResolvers(final int n) {
      // LIMIT takes n, and rows come back highest activity first. For example, n = 3 over rows
      // with activity 5, 9, 1 and 7 yields the rows with 9, 7 and 5, in that order.
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver ORDER BY activity DESC LIMIT ?", 1);
      acquire.bindLong(1, n);
      // Room throws here if the call is made from inside a suspending transaction, so this
      // blocking query cannot run on that path.
      this.database.assertNotSuspendingTransaction();
      // The false flag keeps the cursor as returned rather than copying it, and no cancellation
      // signal is passed.
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         // Columns are found by name, so the table's column order does not matter. A missing
         // column makes getColumnIndexOrThrow throw IllegalArgumentException.
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         // Presized to the cursor's row count. An empty result gives an empty list, never null.
         final ArrayList list = new ArrayList(query.getCount());
         while (query.moveToNext()) {
            final long long1 = query.getLong(columnIndexOrThrow);
            String string;
            // app_start and allow_text are the only columns with a null check, and a NULL there
            // reaches HandlerKeys as a null String. The other columns are read directly.
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            } else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long2 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long3 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            } else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            // argument is stored as an integer, and any nonzero value reads as true.
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            // Constructor argument order is: id, app_start, app_stop, kind, activity, allow_text,
            // argument flag, category. It must stay in step with the column reads above, and the
            // same order repeats in every read method below.
            list.add(new HandlerKeys(long1, string, long2, toKind, long3, string2, b, AdConverters.toCategory(int2)));
         }
         return list;
      }
      finally {
         // The cursor closes before the pooled query is released, on both normal return and
         // exception.
         query.close();
         acquire.release();
      }
   }

   @Override
   public final int deleteById(final long n) {
      // Same suspending-transaction guard as the queries, checked before a statement is borrowed.
      this.database.assertNotSuspendingTransaction();
      // Borrows the shared prepared statement. The finally block returns it to the pool even if
      // execution throws.
      final SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
      acquire.bindLong(1, n);
      this.database.beginTransaction();
      try {
         // Returns the number of rows deleted, 0 when nothing matched n.
         final int executeUpdateDelete = acquire.executeUpdateDelete();
         // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the delete
         // back.
         this.database.setTransactionSuccessful();
         return executeUpdateDelete;
      }
      finally {
         this.database.endTransaction();
         this.deleteByIdStatement.release(acquire);
      }
   }

   @Override
   public final Entity getClosestByAppStop(final long n) {
      // Picks the row whose app_stop is nearest n. For example, n = 100 over app_stop values 90
      // and 115 gives distances 10 and 15, so the 90 row wins. The SQL has no tiebreak for equal
      // distances.
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 1);
      acquire.bindLong(1, n);
      this.database.assertNotSuspendingTransaction();
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         HandlerKeys handlerKeys;
         // moveToFirst is false only when the table has no rows, and the method then returns null.
         if (query.moveToFirst()) {
            final long long2 = query.getLong(columnIndexOrThrow);
            String string;
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            }
            else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long3 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long4 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            }
            else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            handlerKeys = new HandlerKeys(long2, string, long3, toKind, long4, string2, b, AdConverters.toCategory(int2));
         }
         else {
            handlerKeys = null;
         }
         return handlerKeys;
      }
      finally {
         query.close();
         acquire.release();
      }
   }

   @Override
   public final int deleteStale(final long n) {
      this.database.assertNotSuspendingTransaction();
      // Same acquire, bind, execute and release pattern as deleteById, but with its own pooled
      // statement. n fills its single placeholder.
      final SupportSQLiteStatement acquire = this.deleteStaleStatement.acquire();
      acquire.bindLong(1, n);
      this.database.beginTransaction();
      try {
         // Returns the number of rows the statement removed, 0 when none matched.
         final int executeUpdateDelete = acquire.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         return executeUpdateDelete;
      }
      finally {
         this.database.endTransaction();
         this.deleteStaleStatement.release(acquire);
      }
   }

   @Override
   public final List insertAll(final List list) {
      this.database.assertNotSuspendingTransaction();
      // One transaction covers the whole list, so if the adapter throws partway, none of the rows
      // from this call remain.
      this.database.beginTransaction();
      try {
         // Returns the id list produced by insertAdapter, the same adapter that insertResolver
         // uses for single rows.
         final List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
         this.database.setTransactionSuccessful();
         return insertAndReturnIdsList;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final int updateArgumentByAccessIds(final ArrayList list) {
      this.database.assertNotSuspendingTransaction();
      final StringBuilder stringBuilder = StringUtil.newStringBuilder();
      stringBuilder.append("UPDATE resolver SET argument = ");
      stringBuilder.append("?");
      stringBuilder.append(" WHERE access_make_measurement in (");
      // For list [5, 9] the SQL becomes "UPDATE resolver SET argument = ? WHERE
      // access_make_measurement in (?,?)", with a placeholder count that follows list.size().
      StringUtil.appendPlaceholders(stringBuilder, list.size());
      stringBuilder.append(")");
      final SupportSQLiteStatement compileStatement = this.database.compileStatement(stringBuilder.toString());
      // The first placeholder sets argument to 1; the ids follow from index 2.
      compileStatement.bindLong(1, 1L);
      // Continuing the example, index 2 gets 5 and index 3 gets 9, one index per list element in
      // iteration order.
      int n = 2;
      final Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
         final Long n2 = (Long)iterator.next();
         // A null id binds NULL. An IN test against NULL is never true in SQL, so that entry
         // matches no row.
         if (n2 == null) {
            compileStatement.bindNull(n);
         }
         else {
            compileStatement.bindLong(n, n2);
         }
         ++n;
      }
      // The statement is compiled and fully bound before the transaction opens, and only its
      // execution runs inside it.
      this.database.beginTransaction();
      try {
         // Returns the count of matched rows. A listed row whose argument is already 1 still
         // counts.
         final int executeUpdateDelete = compileStatement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         return executeUpdateDelete;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final Entity getByAccessId(final long n) {
      // An IN list with one placeholder acts as an equality test on access_make_measurement.
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver WHERE access_make_measurement IN (?)", 1);
      acquire.bindLong(1, n);
      this.database.assertNotSuspendingTransaction();
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         HandlerKeys handlerKeys;
         // Only the first row is mapped. The method returns null when no row has that id.
         if (query.moveToFirst()) {
            final long long2 = query.getLong(columnIndexOrThrow);
            String string;
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            }
            else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long3 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long4 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            }
            else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            handlerKeys = new HandlerKeys(long2, string, long3, toKind, long4, string2, b, AdConverters.toCategory(int2));
         }
         else {
            handlerKeys = null;
         }
         return handlerKeys;
      }
      finally {
         query.close();
         acquire.release();
      }
   }

   @Override
   public final int deleteByAccessIds(final List list) {
      this.database.assertNotSuspendingTransaction();
      final StringBuilder stringBuilder = StringUtil.newStringBuilder();
      stringBuilder.append("DELETE FROM resolver WHERE access_make_measurement IN (");
      StringUtil.appendPlaceholders(stringBuilder, list.size());
      stringBuilder.append(")");
      final SupportSQLiteStatement compileStatement = this.database.compileStatement(stringBuilder.toString());
      // Binding starts at 1 because this SQL has no placeholder before the IN list, unlike
      // updateArgumentByAccessIds.
      int n = 1;
      final Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
         // For example, list [3, null, 8] produces "IN (?,?,?)" bound to 3, NULL and 8. The NULL
         // matches nothing, so at most the rows with ids 3 and 8 are deleted.
         final Long n2 = (Long)iterator.next();
         if (n2 == null) {
            compileStatement.bindNull(n);
         }
         else {
            compileStatement.bindLong(n, n2);
         }
         ++n;
      }
      this.database.beginTransaction();
      try {
         // Returns the number of rows deleted. Ids that match no row simply add nothing to it.
         final int executeUpdateDelete = compileStatement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         return executeUpdateDelete;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final long insertResolver(final Entity entity) {
      // Throws ClassCastException before any database work if the entity is not a HandlerKeys.
      final HandlerKeys handlerKeys = (HandlerKeys)entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         // Returns the id reported by insertAdapter. The transaction rolls back if the adapter
         // throws.
         final long insertAndReturnId = this.insertAdapter.insertAndReturnId(handlerKeys);
         this.database.setTransactionSuccessful();
         return insertAndReturnId;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final List getPendingTop(final int n) {
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver WHERE argument = ? ORDER BY activity DESC LIMIT ?", 2);
      // The constant 0 selects rows whose argument flag is still false. Rows leave this result
      // once updateArgumentByAccessIds sets their flag to 1.
      acquire.bindLong(1, 0L);
      // n caps the row count after ordering by activity, so the pending rows with the highest
      // activity come first.
      acquire.bindLong(2, n);
      this.database.assertNotSuspendingTransaction();
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         final ArrayList list = new ArrayList(query.getCount());
         while (query.moveToNext()) {
            final long long1 = query.getLong(columnIndexOrThrow);
            String string;
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            }
            else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long2 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long3 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            }
            else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            list.add(new HandlerKeys(long1, string, long2, toKind, long3, string2, b, AdConverters.toCategory(int2)));
         }
         return list;
      }
      finally {
         query.close();
         acquire.release();
      }
   }

   @Override
   public final List getTopByAppStartAndBinding(final int n, final String s) {
      // Placeholders are filled in the order app_start, binding, limit.
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver WHERE app_start = ? AND binding = ? ORDER BY activity DESC LIMIT ?", 3);
      // A null s binds NULL, and app_start = NULL is never true in SQL, so the list comes back
      // empty.
      if (s == null) {
         acquire.bindNull(1);
      }
      else {
         acquire.bindString(1, s);
      }
      // n fills the binding placeholder and the limit is the constant 1, so the list holds at most
      // one row.
      acquire.bindLong(2, n);
      acquire.bindLong(3, 1L);
      this.database.assertNotSuspendingTransaction();
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         final ArrayList list = new ArrayList(query.getCount());
         while (query.moveToNext()) {
            final long long1 = query.getLong(columnIndexOrThrow);
            String string;
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            }
            else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long2 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long3 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            }
            else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            list.add(new HandlerKeys(long1, string, long2, toKind, long3, string2, b, AdConverters.toCategory(int2)));
         }
         return list;
      }
      finally {
         query.close();
         acquire.release();
      }
   }

   @Override
   public final Entity getClosestByAppStart(final String s, final long n) {
      // Filters by app_start first, then takes the row with app_stop nearest n. For example,
      // matching rows with app_stop 40 and 70 and n = 50 give distances 10 and 20, so the 40 row
      // is returned.
      final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM resolver WHERE app_start = ? ORDER BY ABS(app_stop - ?) ASC LIMIT 1", 2);
      // A null s binds NULL, which matches no row, so the method returns null.
      if (s == null) {
         acquire.bindNull(1);
      }
      else {
         acquire.bindString(1, s);
      }
      acquire.bindLong(2, n);
      this.database.assertNotSuspendingTransaction();
      final Cursor query = DBUtil.query(this.database, acquire, false, null);
      try {
         final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "access_make_measurement");
         final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "app_start");
         final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "app_stop");
         final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "factory_method");
         final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "activity");
         final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "allow_text");
         final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "argument");
         final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "binding");
         HandlerKeys handlerKeys;
         if (query.moveToFirst()) {
            final long long2 = query.getLong(columnIndexOrThrow);
            String string;
            if (query.isNull(columnIndexOrThrow2)) {
               string = null;
            }
            else {
               string = query.getString(columnIndexOrThrow2);
            }
            final long long3 = query.getLong(columnIndexOrThrow3);
            final int int1 = query.getInt(columnIndexOrThrow4);
            this.factoryMethodConverter.getClass();
            final Kind toKind = ErrorHandlingConverter.toKind(int1);
            final long long4 = query.getLong(columnIndexOrThrow5);
            String string2;
            if (query.isNull(columnIndexOrThrow6)) {
               string2 = null;
            }
            else {
               string2 = query.getString(columnIndexOrThrow6);
            }
            final boolean b = query.getInt(columnIndexOrThrow7) != 0;
            final int int2 = query.getInt(columnIndexOrThrow8);
            this.bindingConverter.getClass();
            handlerKeys = new HandlerKeys(long2, string, long3, toKind, long4, string2, b, AdConverters.toCategory(int2));
         }
         else {
            handlerKeys = null;
         }
         return handlerKeys;
      }
      finally {
         query.close();
         acquire.release();
      }
   }

   @Override
   public final Entity findInTransaction(final String s, final int n) {
      // Unlike the other methods, there is no suspending-transaction guard here. Every read made
      // by the base-class lookup shares this one transaction.
      this.database.beginTransaction();
      try {
         // The cast throws ClassCastException if the base class returns another Entity type. A
         // null result passes through unchanged.
         final HandlerKeys in = (HandlerKeys) super.findInTransaction(s, n);
         this.database.setTransactionSuccessful();
         return in;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final long upsertResolver(final Entity entity) {
      // Throws ClassCastException if the entity is not a HandlerKeys.
      final HandlerKeys handlerKeys = (HandlerKeys)entity;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         // Uses insertOrReplaceAdapter instead of insertAdapter, and is otherwise the same as
         // insertResolver.
         final long insertAndReturnId = this.insertOrReplaceAdapter.insertAndReturnId(handlerKeys);
         this.database.setTransactionSuccessful();
         return insertAndReturnId;
      }
      finally {
         this.database.endTransaction();
      }
   }

   @Override
   public final int deleteResolver(final Identifiable identifiable) {
      // Throws ClassCastException if the argument is not a HandlerKeys, before any transaction
      // begins.
      final HandlerKeys handlerKeys = (HandlerKeys) (Object) identifiable;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         // Returns the count reported by entityDeleteAdapter, committed only if handle returns
         // without throwing.
         final int handle = this.entityDeleteAdapter.handle(handlerKeys);
         this.database.setTransactionSuccessful();
         return handle;
      }
      finally {
         this.database.endTransaction();
      }
   }
}
