/*
 * Gives Room a reusable statement deleting resolver rows whose allow_text equals the string bound
 * at index 1; rows with a NULL allow_text never match the equality test.
 */
package com.fenrerix.resolver;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteResolverByAllowText extends SharedSQLiteStatement {
  public DeleteResolverByAllowText(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM resolver WHERE allow_text = ?";
    return _query;
  }
}
