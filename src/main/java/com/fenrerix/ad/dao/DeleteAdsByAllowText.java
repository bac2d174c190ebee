package com.fenrerix.ad.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/**
 * Deletes every row whose allow_text equals the bound string; a NULL value matches nothing.
 */
public final class DeleteAdsByAllowText extends SharedSQLiteStatement {
  public DeleteAdsByAllowText(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Comparison with = never matches NULL, so rows with no allow_text survive.
    final String _query = "DELETE FROM ad WHERE allow_text = ?";
    return _query;
  }
}
