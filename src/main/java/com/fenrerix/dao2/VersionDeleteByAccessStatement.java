/*
 * Shared, reusable statement that deletes version rows by access_make_measurement; the caller
 * binds parameter 1 before each execution.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionDeleteByAccessStatement extends SharedSQLiteStatement {

  public VersionDeleteByAccessStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM version WHERE access_make_measurement = ?";
    return _query;
  }
}
