package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Shared statement that deletes only rows whose argument flag is set and whose activity is below
 * the bound value.
 */
public final class DeleteAdsByArgumentAndActivity extends SharedSQLiteStatement {
  public DeleteAdsByArgumentAndActivity(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // argument is stored as 1 or 0 by the adapters, so "= 1" matches entities whose argument was
    // true.
    final String _query = "DELETE FROM ad WHERE argument = 1 AND activity < ?";
    return _query;
  }
}
