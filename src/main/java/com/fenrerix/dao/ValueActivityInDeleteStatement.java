/*
 * Deletes value rows whose activity equals the bound parameter; the IN list has a single
 * placeholder, so one value per execution.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class ValueActivityInDeleteStatement extends SharedSQLiteStatement {
  public ValueActivityInDeleteStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM value WHERE activity IN (?)";
  }
}
