/*
 * Supplies Room with reusable SQL that deletes version rows whose activity is strictly below the
 * single bound value; equal values are kept.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteVersionBeforeActivity extends SharedSQLiteStatement {
  public DeleteVersionBeforeActivity(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM version WHERE activity < ?";
    return query;
  }
}
