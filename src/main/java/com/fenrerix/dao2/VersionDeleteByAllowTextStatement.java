/*
 * Shared, reusable statement that deletes every version row whose allow_text equals the single
 * bound string parameter.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionDeleteByAllowTextStatement extends SharedSQLiteStatement {

  public VersionDeleteByAllowTextStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM version WHERE allow_text = ?";
    return _query;
  }
}
