/*
 * Supplies Room with reusable SQL that deletes grant rows whose activity matches one value, since
 * the IN list holds one placeholder.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteGrantByActivityIn extends SharedSQLiteStatement {
  public DeleteGrantByActivityIn(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM grant WHERE activity IN (?)";
    return query;
  }
}
