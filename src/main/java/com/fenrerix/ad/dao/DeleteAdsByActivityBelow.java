package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Deletes all rows with activity strictly below the bound value, regardless of argument.
 */
public final class DeleteAdsByActivityBelow extends SharedSQLiteStatement {
  public DeleteAdsByActivityBelow(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The comparison is strict, so rows equal to the bound value are kept.
    final String _query = "DELETE FROM ad WHERE activity < ?";
    return _query;
  }
}
