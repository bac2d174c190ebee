/*
 * Gives Room a reusable statement deleting resolver rows by activity; the IN list holds a single
 * placeholder, so exactly one value is bound at index 1.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteResolverByActivityIn extends SharedSQLiteStatement {
  public DeleteResolverByActivityIn(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver WHERE activity IN (?)";
    return _query;
  }
}
