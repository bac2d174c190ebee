package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Removes every row from the ad table in one statement.
 */
public final class DeleteAllAds extends SharedSQLiteStatement {
  public DeleteAllAds(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // With no WHERE clause, an empty table is simply left empty.
    final String _query = "DELETE FROM ad";
    return _query;
  }
}
