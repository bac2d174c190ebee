/*
 * Deletes all value rows whose allow_text equals the bound parameter; binding NULL matches no
 * rows, since = NULL is never true.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class ValueAllowTextDeleteStatement extends SharedSQLiteStatement {
  public ValueAllowTextDeleteStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM value WHERE allow_text = ?";
  }
}
