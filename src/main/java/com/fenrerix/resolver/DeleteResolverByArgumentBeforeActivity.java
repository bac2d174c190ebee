/*
 * Gives Room a reusable statement deleting resolver rows whose argument is 1, the value the insert
 * adapters write for true, and whose activity is below the bound value.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteResolverByArgumentBeforeActivity extends SharedSQLiteStatement {
  public DeleteResolverByArgumentBeforeActivity(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver WHERE argument = 1 AND activity < ?";
    return _query;
  }
}
