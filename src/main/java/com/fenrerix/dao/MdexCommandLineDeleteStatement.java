/*
 * Gives Room a reusable statement that deletes mdex rows whose command_line is strictly below the
 * bound argument.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexCommandLineDeleteStatement extends SharedSQLiteStatement {
   public MdexCommandLineDeleteStatement(Mdex46Db database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM mdex WHERE command_line < ?";
   }
}
