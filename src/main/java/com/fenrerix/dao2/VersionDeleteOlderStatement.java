/*
 * Shared statement that deletes version rows with argument = 1 and activity below the bound value;
 * rows with argument 0 remain.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionDeleteOlderStatement extends SharedSQLiteStatement {

  public VersionDeleteOlderStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM version WHERE argument = 1 AND activity < ?";
    return _query;
  }
}
