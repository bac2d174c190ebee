/*
 * Gives Room a fixed statement that empties the resolver table; Room compiles it once and reuses
 * it for each call.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllResolvers extends SharedSQLiteStatement {
  public DeleteAllResolvers(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver";
    return _query;
  }
}
