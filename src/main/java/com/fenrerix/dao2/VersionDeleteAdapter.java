/*
 * Room adapter that deletes the version row whose access_make_measurement matches a PoolKeys
 * entity's value, binding only that key.
 */
package com.fenrerix.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.data.PoolKeys;
import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionDeleteAdapter extends EntityDeletionOrUpdateAdapter<PoolKeys> {

  public VersionDeleteAdapter(Mdex46Db_Impl __db) {
    super( __db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM `version` WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PoolKeys entity) {
    PoolKeys _poolKeys = entity;
    // Only the key is bound, and all other PoolKeys fields are ignored for the delete.
    statement.bindLong(1, ((long) (_poolKeys.accessMakeMeasurement)));
  }
}
