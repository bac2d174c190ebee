/*
 * Deletes every row of the value table, takes no parameters, and leaves the table itself in place.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class ValueClearStatement extends SharedSQLiteStatement {
  public ValueClearStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM value";
  }
}
