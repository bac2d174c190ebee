/*
 * Gives Room a reusable statement that deletes mdex rows whose advertising matches the single
 * value bound into IN.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexAdvertisingDeleteStatement extends SharedSQLiteStatement {
   public MdexAdvertisingDeleteStatement(Mdex46Db database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM mdex WHERE advertising IN (?)";
   }
}
