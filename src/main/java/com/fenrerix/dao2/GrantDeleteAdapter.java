/*
 * Room adapter that deletes the grant row matching an entity's access_make_measurement key; Room
 * binds each entity, then runs the DELETE.
 */
package com.fenrerix.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.GrantEntity;

public final class GrantDeleteAdapter extends EntityDeletionOrUpdateAdapter<GrantEntity> {

  public GrantDeleteAdapter(Mdex46Db_Impl __db) {
    super( __db);
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM `grant` WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, GrantEntity entity) {
    GrantEntity _grantEntity = entity;
    // Only the key column is bound, and every other field of the entity is ignored.
    statement.bindLong(1, ((long) (_grantEntity.accessMakeMeasurement)));
  }
}
