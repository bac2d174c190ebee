/*
 * Deletes the value row keyed by access_make_measurement, taking the key as a bound parameter
 * instead of a ParsedRecord.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class ValueDeleteStatement extends SharedSQLiteStatement {
  public ValueDeleteStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM value WHERE access_make_measurement = ?";
  }
}
