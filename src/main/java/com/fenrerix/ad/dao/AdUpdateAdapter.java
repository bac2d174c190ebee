package com.fenrerix.ad.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.AdEntity;

/**
 * Rewrites every column of the row matching the entity's accessMakeMeasurement.
 */
public final class AdUpdateAdapter extends EntityDeletionOrUpdateAdapter<AdEntity> {
  public final AdDaoImpl adDao;

  public AdUpdateAdapter(AdDaoImpl adDaoimpl, Mdex46Db_Impl _db) {
    super(_db);
    this.adDao = adDaoimpl;
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation fail the statement rather than skip or replace the
    // row.
    final String _query = "UPDATE OR ABORT `ad` SET `access_make_measurement` = ?,`app_start` = ?,`app_stop` = ?,`allow_text` = ?,`binary_data` = ?,`dispatch_table` = ?,`parcel_data` = ?,`private_mode` = ?,`tracking_system` = ?,`uid_type` = ?,`activity` = ?,`argument` = ?,`binding` = ? WHERE `access_make_measurement` = ?";
    return _query;
  }

  /**
   * Thirteen SET values come first; the key is bound again at 14 for the WHERE clause.
   */
  @Override
  public final void bind(SupportSQLiteStatement _stmt, AdEntity entity) {
    _stmt.bindLong(1, entity.accessMakeMeasurement);
    // Null fields overwrite the stored value with NULL; they are not left unchanged.
    if (entity.appStart == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, entity.appStart);
    }
    _stmt.bindLong(3, entity.appStop);
    if (entity.allowText == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, entity.allowText);
    }
    if (entity.binaryData == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, entity.binaryData);
    }
    if (entity.dispatchTable == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindLong(6, entity.dispatchTable);
    }
    if (entity.parcelData == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindLong(7, entity.parcelData);
    }
    if (entity.privateMode == null) {
      _stmt.bindNull(8);
    } else {
      _stmt.bindLong(8, entity.privateMode);
    }
    if (entity.trackingSystem == null) {
      _stmt.bindNull(9);
    } else {
      _stmt.bindString(9, entity.trackingSystem);
    }
    if (entity.uidType == null) {
      _stmt.bindNull(10);
    } else {
      _stmt.bindString(10, entity.uidType);
    }
    _stmt.bindLong(11, entity.activity);
    // Keeps the 1 or 0 encoding used by the insert adapters.
    _stmt.bindLong(12, entity.argument?1:0);
    _stmt.bindLong(13, entity.binding.value);
    // The same key is used to find the row and to set it, so this cannot move a row to a new key.
    _stmt.bindLong(14, entity.accessMakeMeasurement);
  }
}
