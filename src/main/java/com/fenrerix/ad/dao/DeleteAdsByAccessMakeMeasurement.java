package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Removes the single row whose accessMakeMeasurement equals the bound value, if one exists.
 */
public final class DeleteAdsByAccessMakeMeasurement extends SharedSQLiteStatement {
  public DeleteAdsByAccessMakeMeasurement(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // No nullif here, so binding 0 matches only a stored 0, never a NULL key.
    final String _query = "DELETE FROM ad WHERE access_make_measurement = ?";
    return _query;
  }
}
