/*
 * Supplies Room with reusable SQL that deletes version rows whose activity matches one value,
 * since the IN list holds one placeholder.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteVersionByActivityIn extends SharedSQLiteStatement {
  public DeleteVersionByActivityIn(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM version WHERE activity IN (?)";
    return query;
  }
}
