/*
 * Reusable Room statement that deletes consents rows by activity. The IN list has one placeholder,
 * so it matches only one bound value.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByActivityInStatement extends SharedSQLiteStatement {
  public DeleteByActivityInStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM consents WHERE activity IN (?)";
  }
}
