/*
 * Deletes mdex rows with argument 1, which the mdex adapters write for enabled sessions, and
 * advertising (startTime) below the bound value.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db;

public final class MdexCleanupStatement extends SharedSQLiteStatement {
  public MdexCleanupStatement(Mdex46Db database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM mdex WHERE argument = 1 AND advertising < ?";
  }
}
