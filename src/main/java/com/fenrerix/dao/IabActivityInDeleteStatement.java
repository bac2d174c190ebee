/*
 * Gives Room a reusable statement that deletes iab rows whose activity matches the single value
 * bound into IN.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class IabActivityInDeleteStatement extends SharedSQLiteStatement {
   public IabActivityInDeleteStatement(Mdex46Db_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM iab WHERE activity IN (?)";
   }
}
