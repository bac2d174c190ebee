/*
 * Reads and writes rows of the paired table through Room, turning cursor rows into PairedEntity
 * objects and handing entities to adapter objects for inserts and updates. Every write opens its
 * own transaction, marks it successful only after the statement or adapter call returns, and ends
 * it in a finally block, so an exception leaves nothing committed. Reads bind their arguments to a
 * pooled RoomSQLiteQuery, map each row through the same fifteen-column sequence, then close the
 * cursor and release the query. The methods ending in InTransaction wrap the plain reads, or the
 * superclass lookup, in a transaction on the same database.
 */
package com.fenrerix.paired.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.common.internal.core.base.SyncLock;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.stubs.PairedEntity;
import com.fenrerix.types.Identifiable;
import com.fenrerix.dao4.base.BaseMeasureStore;
import com.fenrerix.domain.model.entity.base.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Store for PairedEntity rows; each method taking an Entity or Identifiable casts it to
 * PairedEntity first, so passing another entity type throws ClassCastException before the database
 * is touched.
 */
public final class PairedDao extends BaseMeasureStore {
   /**
    * Database that every statement and transaction in this class runs on; set once in the
    * constructor.
    */
   public final RoomDatabase __db;
   public final SyncLock __adapter = new SyncLock();
   /**
    * Shared by insert and insertAllIds, so a single insert and a batch insert go through the same
    * adapter.
    */
   public final PairedInsertIgnoreAdapter __insertAdapterOfPairedStoreLogic;
   /**
    * Used only by insertOrReplace, which keeps its insert path apart from insert and insertAllIds.
    */
   public final PairedInsertReplaceAdapter __insertionAdapterOfPairedStoreLogic_1;
   /**
    * Used only by update; the int its handle call produces is returned to the caller unchanged.
    */
   public final PairedUpdateAdapter __updateAdapterOfPairedStoreLogic;
   public final DeletePairedByActivityBelowQuery __preparedStmtOfDeleteStoreLogicByMeasurement;

   /**
    * Each adapter and query object is built against the same database instance passed in, so their
    * statements run on the database whose transactions these methods open.
    */
   public PairedDao(Mdex46Db_Impl __db) {
      this.__db = __db;
      this.__insertAdapterOfPairedStoreLogic = new PairedInsertIgnoreAdapter(__db);
      this.__insertionAdapterOfPairedStoreLogic_1 = new PairedInsertReplaceAdapter(__db);
      new PairedDeleteAdapter(__db);
      this.__updateAdapterOfPairedStoreLogic = new PairedUpdateAdapter(__db);
      new DeletePairedByMeasurementQuery(__db);
      new DeletePairedByAllowTextQuery(__db);
      this.__preparedStmtOfDeleteStoreLogicByMeasurement = new DeletePairedByActivityBelowQuery(__db);
      new DeletePairedByActivityInQuery(__db);
      new DeleteAllPairedQuery(__db);
   }

   @Override
   public final long insertOrReplace(Entity entity) {
      PairedEntity pairedStoreLogic = (PairedEntity) entity;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         _result = this.__insertionAdapterOfPairedStoreLogic_1.insertAndReturnId(pairedStoreLogic);
         // Reached only when the adapter call returned normally; if it throws, endTransaction in
         // the finally block rolls the insert back.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final int update(Identifiable identifiable) {
      PairedEntity pairedStoreLogic = (PairedEntity) (Object) identifiable;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int _result;
      try {
         _result = this.__updateAdapterOfPairedStoreLogic.handle(pairedStoreLogic);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   // Not supported by this store; always reports no rows affected.
   @Override
   public final int removeById(long measurement) {
      return 0;
   }

   @Override
   public final int deleteById(long measurement) {
      this.__db.assertNotSuspendingTransaction();
      // The delete-by-key statement is compiled here for this call and executed in the
      // transaction below.
      SupportSQLiteStatement _stmt_1 = this.__db.compileStatement("DELETE FROM paired WHERE access_make_measurement = ?");
      int _argIndex = 1;
      // SQLite parameters are numbered from 1, so the single placeholder is bound at index 1.
      _stmt_1.bindLong(_argIndex, measurement);
      // Binding happens before the transaction opens; only the execution sits inside it, so a
      // failing delete is rolled back.
      this.__db.beginTransaction();

      int _result;
      try {
         _result = _stmt_1.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final long insert(Entity start) {
      PairedEntity pairedStoreLogic = (PairedEntity) start;
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         _result = this.__insertAdapterOfPairedStoreLogic.insertAndReturnId(pairedStoreLogic);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   // Not supported by this store; always reports no rows affected.
   @Override
   public final int  minActivity(ArrayList starts) {
      return 0;
   }

   @Override
   public final Entity findByMeasurement(long measurement) {
      String _sql = "SELECT * FROM paired WHERE access_make_measurement IN (?)";
      // acquire takes a query from Room's pool sized for one argument; the finally block releases
      // it, so every exit path must pass through there.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, measurement);
      this.__db.assertNotSuspendingTransaction();
      // Runs outside any transaction of its own; the null argument means no cancellation signal is
      // attached to the read.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      PairedEntity _result;
      try {
         // Column indexes are resolved by name once, before any row is read; getColumnIndexOrThrow
         // throws if the result lacks any of the fifteen columns, so a renamed column makes this
         // read fail instead of returning partial data.
         int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
         int _cursorIndexOfMissValue = CursorUtil.getColumnIndexOrThrow(_cursor, "miss_value");
         int _cursorIndexOfCustomException = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_exception");
         int _cursorIndexOfPublisherPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_purposes_consent");
         int _cursorIndexOfNetSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "net_security");
         int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
         int _cursorIndexOfCodeQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "code_quality");
         int _cursorIndexOfStartOrOnlyVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "start_or_only_vendor_id");
         int _cursorIndexOfDefaultLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "default_locale");
         int _cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint");
         int _cursorIndexOfIdentifierInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier_invalid");
         int _cursorIndexOfLangSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_support");
         int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
         int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
         int _cursorIndexOfStartIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "start_is_invalid");
         // Only the first row is read; if several rows match, the rest are ignored.
         if (_cursor.moveToFirst()) {
            // access_make_measurement, default_locale and activity are read without a null check,
            // while each string column maps SQL NULL to a Java null.
            long _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
            String _tmpMissValue;
            if (_cursor.isNull(_cursorIndexOfMissValue)) {
               _tmpMissValue = null;
            } else {
               _tmpMissValue = _cursor.getString(_cursorIndexOfMissValue);
            }

            String _tmpCustomException;
            if (_cursor.isNull(_cursorIndexOfCustomException)) {
               _tmpCustomException = null;
            } else {
               _tmpCustomException = _cursor.getString(_cursorIndexOfCustomException);
            }

            String _tmpPublisherPurposesConsent;
            if (_cursor.isNull(_cursorIndexOfPublisherPurposesConsent)) {
               _tmpPublisherPurposesConsent = null;
            } else {
               _tmpPublisherPurposesConsent = _cursor.getString(_cursorIndexOfPublisherPurposesConsent);
            }

            String _tmpNetSecurity;
            if (_cursor.isNull(_cursorIndexOfNetSecurity)) {
               _tmpNetSecurity = null;
            } else {
               _tmpNetSecurity = _cursor.getString(_cursorIndexOfNetSecurity);
            }

            String _tmpByteSize;
            if (_cursor.isNull(_cursorIndexOfByteSize)) {
               _tmpByteSize = null;
            } else {
               _tmpByteSize = _cursor.getString(_cursorIndexOfByteSize);
            }

            String _tmpCodeQuality;
            if (_cursor.isNull(_cursorIndexOfCodeQuality)) {
               _tmpCodeQuality = null;
            } else {
               _tmpCodeQuality = _cursor.getString(_cursorIndexOfCodeQuality);
            }

            String _tmpStartOrOnlyVendorId;
            if (_cursor.isNull(_cursorIndexOfStartOrOnlyVendorId)) {
               _tmpStartOrOnlyVendorId = null;
            } else {
               _tmpStartOrOnlyVendorId = _cursor.getString(_cursorIndexOfStartOrOnlyVendorId);
            }

            int _tmpDefaultLocale = _cursor.getInt(_cursorIndexOfDefaultLocale);
            String _tmpFingerprint;
            if (_cursor.isNull(_cursorIndexOfFingerprint)) {
               _tmpFingerprint = null;
            } else {
               _tmpFingerprint = _cursor.getString(_cursorIndexOfFingerprint);
            }

            boolean _tmpIdentifierInvalid;
            // Stored as an integer: any nonzero value, such as 1 or 2, becomes true, and 0 becomes
            // false.
            if (_cursor.getInt(_cursorIndexOfIdentifierInvalid) != 0) {
               _tmpIdentifierInvalid = true;
            } else {
               _tmpIdentifierInvalid = false;
            }

            boolean _tmpLangSupport;
            if (_cursor.getInt(_cursorIndexOfLangSupport) != 0) {
               _tmpLangSupport = true;
            } else {
               _tmpLangSupport = false;
            }

            long _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
            String _tmpAllowText;
            if (_cursor.isNull(_cursorIndexOfAllowText)) {
               _tmpAllowText = null;
            } else {
               _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
            }

            String _tmpStartIsInvalid;
            if (_cursor.isNull(_cursorIndexOfStartIsInvalid)) {
               _tmpStartIsInvalid = null;
            } else {
               _tmpStartIsInvalid = _cursor.getString(_cursorIndexOfStartIsInvalid);
            }

            // Arguments must follow the constructor's parameter order; swapping two String
            // arguments would still compile but put values in the wrong fields.
            _result = new PairedEntity(_tmpAccessMakeMeasurement, _tmpMissValue, _tmpCustomException, _tmpPublisherPurposesConsent, _tmpNetSecurity, _tmpByteSize, _tmpCodeQuality, _tmpStartOrOnlyVendorId, _tmpDefaultLocale, _tmpFingerprint, _tmpIdentifierInvalid, _tmpLangSupport, _tmpActivity, _tmpAllowText, _tmpStartIsInvalid);
         } else {
            _result = null;
         }
      } finally {
         // Runs even when mapping throws, for example on a missing column, so the cursor is closed
         // and the pooled query returned either way.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final PairedEntity findNearestByActivity(long measurement) {
      // ABS(activity - ?) is the distance from the argument: for activity values 100, 250 and 400
      // and an argument of 300 the distances are 200, 50 and 100, so the row with 250 comes first;
      // among rows tied on distance SQLite does not fix which one is returned.
      String _sql = "SELECT * FROM paired ORDER BY ABS(activity - ?) ASC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, measurement);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      PairedEntity _result;
      try {
         int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
         int _cursorIndexOfMissValue = CursorUtil.getColumnIndexOrThrow(_cursor, "miss_value");
         int _cursorIndexOfCustomException = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_exception");
         int _cursorIndexOfPublisherPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_purposes_consent");
         int _cursorIndexOfNetSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "net_security");
         int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
         int _cursorIndexOfCodeQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "code_quality");
         int _cursorIndexOfStartOrOnlyVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "start_or_only_vendor_id");
         int _cursorIndexOfDefaultLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "default_locale");
         int _cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint");
         int _cursorIndexOfIdentifierInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier_invalid");
         int _cursorIndexOfLangSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_support");
         int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
         int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
         int _cursorIndexOfStartIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "start_is_invalid");
         // The row conversion below repeats findByMeasurement column for column; a change to the
         // table has to be made in this method, findByMeasurement and getLimited alike.
         if (_cursor.moveToFirst()) {
            long _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
            String _tmpMissValue;
            if (_cursor.isNull(_cursorIndexOfMissValue)) {
               _tmpMissValue = null;
            } else {
               _tmpMissValue = _cursor.getString(_cursorIndexOfMissValue);
            }

            String _tmpCustomException;
            if (_cursor.isNull(_cursorIndexOfCustomException)) {
               _tmpCustomException = null;
            } else {
               _tmpCustomException = _cursor.getString(_cursorIndexOfCustomException);
            }

            String _tmpPublisherPurposesConsent;
            if (_cursor.isNull(_cursorIndexOfPublisherPurposesConsent)) {
               _tmpPublisherPurposesConsent = null;
            } else {
               _tmpPublisherPurposesConsent = _cursor.getString(_cursorIndexOfPublisherPurposesConsent);
            }

            String _tmpNetSecurity;
            if (_cursor.isNull(_cursorIndexOfNetSecurity)) {
               _tmpNetSecurity = null;
            } else {
               _tmpNetSecurity = _cursor.getString(_cursorIndexOfNetSecurity);
            }

            String _tmpByteSize;
            if (_cursor.isNull(_cursorIndexOfByteSize)) {
               _tmpByteSize = null;
            } else {
               _tmpByteSize = _cursor.getString(_cursorIndexOfByteSize);
            }

            String _tmpCodeQuality;
            if (_cursor.isNull(_cursorIndexOfCodeQuality)) {
               _tmpCodeQuality = null;
            } else {
               _tmpCodeQuality = _cursor.getString(_cursorIndexOfCodeQuality);
            }

            String _tmpStartOrOnlyVendorId;
            if (_cursor.isNull(_cursorIndexOfStartOrOnlyVendorId)) {
               _tmpStartOrOnlyVendorId = null;
            } else {
               _tmpStartOrOnlyVendorId = _cursor.getString(_cursorIndexOfStartOrOnlyVendorId);
            }

            int _tmpDefaultLocale = _cursor.getInt(_cursorIndexOfDefaultLocale);
            String _tmpFingerprint;
            if (_cursor.isNull(_cursorIndexOfFingerprint)) {
               _tmpFingerprint = null;
            } else {
               _tmpFingerprint = _cursor.getString(_cursorIndexOfFingerprint);
            }

            boolean _tmpIdentifierInvalid;
            if (_cursor.getInt(_cursorIndexOfIdentifierInvalid) != 0) {
               _tmpIdentifierInvalid = true;
            } else {
               _tmpIdentifierInvalid = false;
            }

            boolean _tmpLangSupport;
            if (_cursor.getInt(_cursorIndexOfLangSupport) != 0) {
               _tmpLangSupport = true;
            } else {
               _tmpLangSupport = false;
            }

            // Activity is the same column the ORDER BY measured, so the returned entity carries
            // the value that won the distance comparison.
            long _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
            String _tmpAllowText;
            if (_cursor.isNull(_cursorIndexOfAllowText)) {
               _tmpAllowText = null;
            } else {
               _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
            }

            String _tmpStartIsInvalid;
            if (_cursor.isNull(_cursorIndexOfStartIsInvalid)) {
               _tmpStartIsInvalid = null;
            } else {
               _tmpStartIsInvalid = _cursor.getString(_cursorIndexOfStartIsInvalid);
            }

            _result = new PairedEntity(_tmpAccessMakeMeasurement, _tmpMissValue, _tmpCustomException, _tmpPublisherPurposesConsent, _tmpNetSecurity, _tmpByteSize, _tmpCodeQuality, _tmpStartOrOnlyVendorId, _tmpDefaultLocale, _tmpFingerprint, _tmpIdentifierInvalid, _tmpLangSupport, _tmpActivity, _tmpAllowText, _tmpStartIsInvalid);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public final int deleteByMeasurements(List starts) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM paired WHERE access_make_measurement IN (");
      // The placeholder count is taken from starts.size() before iterating, so the list must not
      // change between here and the binding loop or the indexes and placeholders would disagree.
      StringUtil.appendPlaceholders(_stringBuilder, starts.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      int _argIndex = 1;
      Iterator iterator = starts.iterator();

      while(iterator.hasNext()) {
         // Each element is cast to Long; a list holding any other type throws ClassCastException
         // here, before the transaction opens.
         Long _item = (Long)iterator.next();
         if (_item == null) {
            // A bound NULL never compares equal in SQL, so null entries delete nothing.
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _item);
         }

         ++_argIndex;
      }

      this.__db.beginTransaction();

      int _result;
      try {
         // Returns the total rows deleted for all keys together; a key listed twice still deletes
         // its row once and counts it once.
         _result = _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final List getLimited(int measurement) {
      String _sql = "SELECT * FROM paired LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, measurement);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      ArrayList items;
      try {
         int _cursorIndexOfAccessMakeMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "access_make_measurement");
         int _cursorIndexOfMissValue = CursorUtil.getColumnIndexOrThrow(_cursor, "miss_value");
         int _cursorIndexOfCustomException = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_exception");
         int _cursorIndexOfPublisherPurposesConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_purposes_consent");
         int _cursorIndexOfNetSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "net_security");
         int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
         int _cursorIndexOfCodeQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "code_quality");
         int _cursorIndexOfStartOrOnlyVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "start_or_only_vendor_id");
         int _cursorIndexOfDefaultLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "default_locale");
         int _cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint");
         int _cursorIndexOfIdentifierInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier_invalid");
         int _cursorIndexOfLangSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_support");
         int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
         int _cursorIndexOfAllowText = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_text");
         int _cursorIndexOfStartIsInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "start_is_invalid");
         // The list is presized to the cursor's row count, which the LIMIT has already capped.
         ArrayList _result = new ArrayList(_cursor.getCount());

         // moveToNext starts before the first row, so every row, the first included, is visited
         // once; an empty result leaves an empty list rather than null.
         while(_cursor.moveToNext()) {
            long _tmpAccessMakeMeasurement = _cursor.getLong(_cursorIndexOfAccessMakeMeasurement);
            String _tmpMissValue;
            if (_cursor.isNull(_cursorIndexOfMissValue)) {
               _tmpMissValue = null;
            } else {
               _tmpMissValue = _cursor.getString(_cursorIndexOfMissValue);
            }

            String _tmpCustomException;
            if (_cursor.isNull(_cursorIndexOfCustomException)) {
               _tmpCustomException = null;
            } else {
               _tmpCustomException = _cursor.getString(_cursorIndexOfCustomException);
            }

            String _tmpPublisherPurposesConsent;
            if (_cursor.isNull(_cursorIndexOfPublisherPurposesConsent)) {
               _tmpPublisherPurposesConsent = null;
            } else {
               _tmpPublisherPurposesConsent = _cursor.getString(_cursorIndexOfPublisherPurposesConsent);
            }

            String _tmpNetSecurity;
            if (_cursor.isNull(_cursorIndexOfNetSecurity)) {
               _tmpNetSecurity = null;
            } else {
               _tmpNetSecurity = _cursor.getString(_cursorIndexOfNetSecurity);
            }

            String _tmpByteSize;
            if (_cursor.isNull(_cursorIndexOfByteSize)) {
               _tmpByteSize = null;
            } else {
               _tmpByteSize = _cursor.getString(_cursorIndexOfByteSize);
            }

            String _tmpCodeQuality;
            if (_cursor.isNull(_cursorIndexOfCodeQuality)) {
               _tmpCodeQuality = null;
            } else {
               _tmpCodeQuality = _cursor.getString(_cursorIndexOfCodeQuality);
            }

            String _tmpStartOrOnlyVendorId;
            if (_cursor.isNull(_cursorIndexOfStartOrOnlyVendorId)) {
               _tmpStartOrOnlyVendorId = null;
            } else {
               _tmpStartOrOnlyVendorId = _cursor.getString(_cursorIndexOfStartOrOnlyVendorId);
            }

            int _tmpDefaultLocale = _cursor.getInt(_cursorIndexOfDefaultLocale);
            String _tmpFingerprint;
            if (_cursor.isNull(_cursorIndexOfFingerprint)) {
               _tmpFingerprint = null;
            } else {
               _tmpFingerprint = _cursor.getString(_cursorIndexOfFingerprint);
            }

            boolean _tmpIdentifierInvalid;
            if (_cursor.getInt(_cursorIndexOfIdentifierInvalid) != 0) {
               _tmpIdentifierInvalid = true;
            } else {
               _tmpIdentifierInvalid = false;
            }

            boolean _tmpLangSupport;
            if (_cursor.getInt(_cursorIndexOfLangSupport) != 0) {
               _tmpLangSupport = true;
            } else {
               _tmpLangSupport = false;
            }

            long _tmpActivity = _cursor.getLong(_cursorIndexOfActivity);
            String _tmpAllowText;
            if (_cursor.isNull(_cursorIndexOfAllowText)) {
               _tmpAllowText = null;
            } else {
               _tmpAllowText = _cursor.getString(_cursorIndexOfAllowText);
            }

            String _tmpStartIsInvalid;
            if (_cursor.isNull(_cursorIndexOfStartIsInvalid)) {
               _tmpStartIsInvalid = null;
            } else {
               _tmpStartIsInvalid = _cursor.getString(_cursorIndexOfStartIsInvalid);
            }

            // Each row becomes a fresh PairedEntity, built with the same argument order as in
            // findByMeasurement.
            PairedEntity _item = new PairedEntity(_tmpAccessMakeMeasurement, _tmpMissValue, _tmpCustomException, _tmpPublisherPurposesConsent, _tmpNetSecurity, _tmpByteSize, _tmpCodeQuality, _tmpStartOrOnlyVendorId, _tmpDefaultLocale, _tmpFingerprint, _tmpIdentifierInvalid, _tmpLangSupport, _tmpActivity, _tmpAllowText, _tmpStartIsInvalid);
            _result.add(_item);
         }

         items = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return items;
   }

   @Override
   public final List insertAllIds(List starts) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List _result;
      try {
         _result = this.__insertAdapterOfPairedStoreLogic.insertAndReturnIdsList(starts);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final Entity findNearestByActivityInTransaction(String key, long measurement) {
      this.__db.beginTransaction();

      PairedEntity _result;
      try {
         _result = findNearestByActivity(measurement);
         // Nothing is written by the read, so marking success only lets the transaction end
         // normally.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   // Reads a single row; the requested limit and key are not used here.
   @Override
   public final List getOneInTransaction(int limit, String key) {
      // The constant 1 passed below caps the result, so the returned list holds at most one
      // entity.
      this.__db.beginTransaction();

      List _result;
      try {
         _result = getLimited(1);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final List getLimitedInTransaction(int limit) {
      this.__db.beginTransaction();

      List _result;
      try {
         _result = getLimited(limit);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public final Entity findInTransaction(String key, int index) {
      this.__db.beginTransaction();

      PairedEntity _result;
      try {
         _result = (PairedEntity) super.findInTransaction(key, index);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }
}
