/*
 * Deletes the mdex row keyed by a SessionConfig's sessionId, the value the mdex insert and update
 * adapters write into access_make_measurement.
 */
package com.fenrerix.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db;
import com.fenrerix.model.session.SessionConfig;

public final class MdexDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public MdexDeleteAdapter(Mdex46Db database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `mdex` WHERE `access_make_measurement` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    SessionConfig sessionValue = (SessionConfig)entity;
    // Only sessionId is bound; no other field affects which row is removed.
    stmt.bindLong(1, sessionValue.sessionId);
  }
}
