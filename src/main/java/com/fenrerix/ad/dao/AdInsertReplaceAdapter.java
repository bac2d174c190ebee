package com.fenrerix.ad.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.AdEntity;

/**
 * Inserts AdEntity rows, and on a key or uniqueness conflict replaces the existing row instead of
 * skipping.
 */
public final class AdInsertReplaceAdapter extends EntityInsertionAdapter<AdEntity> {
  public final AdDaoImpl adDao;

  public AdInsertReplaceAdapter(AdDaoImpl adDaoimpl, Mdex46Db_Impl _db) {
    super(_db);
    this.adDao = adDaoimpl;
  }

  @Override
  public final String createQuery() {
    // A bound 0 becomes NULL through nullif, so an unsaved entity gets a generated key rather than
    // replacing key 0.
    final String _query = "INSERT OR REPLACE INTO `ad` (`access_make_measurement`,`app_start`,`app_stop`,`allow_text`,`binary_data`,`dispatch_table`,`parcel_data`,`private_mode`,`tracking_system`,`uid_type`,`activity`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    return _query;
  }

  /**
   * Binding order must match the column list: index 1 is the key, 12 the boolean flag, 13 binding.
   */
  @Override
  public final void bind(SupportSQLiteStatement _stmt, AdEntity entity) {
    _stmt.bindLong(1, entity.accessMakeMeasurement);
    // Nullable string and numeric fields bind NULL explicitly.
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
    // The boolean is stored as 1 or 0 so that flag-based deletes match it.
    _stmt.bindLong(12, entity.argument?1:0);
    _stmt.bindLong(13, entity.binding.value);
  }
}
