/*
 * Reusable Room statement that deletes consents rows whose access_make_measurement equals the
 * bound value; callers bind parameter 1 before each execution.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByAccessMeasurementStatement extends SharedSQLiteStatement {
  public DeleteByAccessMeasurementStatement(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM consents WHERE access_make_measurement = ?";
  }
}
