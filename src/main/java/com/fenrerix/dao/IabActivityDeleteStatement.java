/*
 * Gives Room a reusable statement that deletes iab rows whose activity is strictly below the one
 * bound argument.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class IabActivityDeleteStatement extends SharedSQLiteStatement {
   public IabActivityDeleteStatement(Mdex46Db_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM iab WHERE activity < ?";
   }
}
