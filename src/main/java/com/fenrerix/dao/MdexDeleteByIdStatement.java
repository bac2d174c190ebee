/*
 * Deletes the mdex row whose access_make_measurement equals one bound value, taking a raw key
 * instead of a SessionConfig entity.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexDeleteByIdStatement extends SharedSQLiteStatement {
  public MdexDeleteByIdStatement(Mdex46Db database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM mdex WHERE access_make_measurement = ?";
  }
}
