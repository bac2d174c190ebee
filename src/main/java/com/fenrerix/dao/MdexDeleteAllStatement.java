/*
 * Gives Room a reusable statement that deletes every row of the mdex table and binds no arguments.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexDeleteAllStatement extends SharedSQLiteStatement {
   public MdexDeleteAllStatement(Mdex46Db database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM mdex";
   }
}
