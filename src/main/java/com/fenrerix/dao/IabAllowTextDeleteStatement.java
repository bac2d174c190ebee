/*
 * Gives Room a reusable statement that deletes iab rows whose allow_text equals the one bound
 * argument.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class IabAllowTextDeleteStatement extends SharedSQLiteStatement {
   public IabAllowTextDeleteStatement(Mdex46Db_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM iab WHERE allow_text = ?";
   }
}
