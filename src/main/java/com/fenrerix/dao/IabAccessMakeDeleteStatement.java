/*
 * Gives Room a reusable statement that deletes iab rows whose access_make_measurement equals the
 * one bound argument.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class IabAccessMakeDeleteStatement extends SharedSQLiteStatement {
   public IabAccessMakeDeleteStatement(Mdex46Db_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM iab WHERE access_make_measurement = ?";
   }
}
