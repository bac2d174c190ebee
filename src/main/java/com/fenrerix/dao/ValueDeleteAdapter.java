/*
 * Deletes the value row whose access_make_measurement equals a ParsedRecord's id; only the id is
 * bound.
 */
package com.fenrerix.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.ParsedRecord;

public final class ValueDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public ValueDeleteAdapter(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `value` WHERE `access_make_measurement` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    ParsedRecord recordValue = (ParsedRecord)entity;
    // A record built with id 0, as PersonalisedContentParser builds it, matches only a row stored
    // with key 0.
    stmt.bindLong(1, recordValue.id);
  }
}
