package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Deletes rows whose activity matches the one bound value.
 */
public final class DeleteAdsByActivityIn extends SharedSQLiteStatement {
  public DeleteAdsByActivityIn(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The list has one placeholder, so exactly one value is compared each time.
    final String _query = "DELETE FROM ad WHERE activity IN (?)";
    return _query;
  }
}
