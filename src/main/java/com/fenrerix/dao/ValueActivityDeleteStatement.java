/*
 * Deletes every value row whose activity is less than the single bound parameter; rows with NULL
 * activity are kept.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class ValueActivityDeleteStatement extends SharedSQLiteStatement {
  public ValueActivityDeleteStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM value WHERE activity < ?";
  }
}
