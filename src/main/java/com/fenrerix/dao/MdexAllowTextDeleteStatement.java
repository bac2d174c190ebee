/*
 * Gives Room a reusable statement that deletes mdex rows whose allow_text equals the one bound
 * argument.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexAllowTextDeleteStatement extends SharedSQLiteStatement {
   public MdexAllowTextDeleteStatement(Mdex46Db database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM mdex WHERE allow_text = ?";
   }
}
