/*
 * Gives Room a reusable statement deleting the resolver row whose access_make_measurement equals
 * the bound value, the same column the update and delete adapters match on.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteResolverByMakeMeasurement extends SharedSQLiteStatement {
  public DeleteResolverByMakeMeasurement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver WHERE access_make_measurement = ?";
    return _query;
  }
}
