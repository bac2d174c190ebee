/*
 * Shared, reusable statement that deletes grant rows by access_make_measurement; the caller binds
 * parameter 1 before executing it.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class GrantDeleteByAccessStatement extends SharedSQLiteStatement {

  public GrantDeleteByAccessStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM grant WHERE access_make_measurement = ?";
    return _query;
  }
}
