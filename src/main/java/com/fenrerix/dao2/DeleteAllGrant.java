/*
 * Supplies Room with reusable compiled SQL that deletes every row of the grant table, handed out
 * through acquire and release.
 */
package com.fenrerix.dao2;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllGrant extends SharedSQLiteStatement {
  public DeleteAllGrant(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM grant";
    return query;
  }
}
