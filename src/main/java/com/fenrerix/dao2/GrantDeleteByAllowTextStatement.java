/*
 * Shared, reusable statement that deletes every grant row whose allow_text equals the single bound
 * string parameter.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class GrantDeleteByAllowTextStatement extends SharedSQLiteStatement {

  public GrantDeleteByAllowTextStatement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM grant WHERE allow_text = ?";
    return _query;
  }
}
