/*
 * Shared statement that deletes grant rows flagged argument = 1 whose activity is below the bound
 * value; rows with argument 0 stay.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class GrantDeleteOlderStatement extends SharedSQLiteStatement {

  public GrantDeleteOlderStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM grant WHERE argument = 1 AND activity < ?";
    return _query;
  }
}
