package com.fenrerix.ad.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.AdEntity;

/**
 * Deletes an entity by its accessMakeMeasurement value alone; the other fields are ignored.
 */
public final class AdDeleteAdapter extends EntityDeletionOrUpdateAdapter<AdEntity> {
  public AdDeleteAdapter(Mdex46Db_Impl _db) {
    super(_db);
  }

  @Override
  public final String createQuery() {
    // A row whose key differs from the entity's value is untouched, and a missing row deletes
    // nothing.
    final String _query = "DELETE FROM `ad` WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public final void bind(SupportSQLiteStatement _stmt, AdEntity entity) {
    _stmt.bindLong(1, entity.accessMakeMeasurement);
  }
}
