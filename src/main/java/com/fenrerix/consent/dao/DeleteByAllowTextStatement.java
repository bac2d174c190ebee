/*
 * Reusable Room statement that deletes consents rows whose allow_text equals the bound string;
 * binding NULL deletes nothing, because NULL never compares equal.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByAllowTextStatement extends SharedSQLiteStatement {
  public DeleteByAllowTextStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM consents WHERE allow_text = ?";
  }
}
