/*
 * Gives Room a reusable statement deleting resolver rows whose activity is strictly below the
 * value bound at index 1, so binding 100 removes a row with 99 but keeps one with 100.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteResolverBeforeActivity extends SharedSQLiteStatement {
  public DeleteResolverBeforeActivity(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver WHERE activity < ?";
    return _query;
  }
}
