/*
 * Reusable Room statement that deletes consents rows whose activity is strictly below the bound
 * value; a row equal to that value stays.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByActivityBeforeStatement extends SharedSQLiteStatement {
  public DeleteByActivityBeforeStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM consents WHERE activity < ?";
  }
}
