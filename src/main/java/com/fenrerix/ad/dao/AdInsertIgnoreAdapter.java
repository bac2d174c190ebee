package com.fenrerix.ad.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.AdEntity;

/**
 * Inserts AdEntity rows and silently skips any row that would break a uniqueness or key
 * constraint.
 */
public final class AdInsertIgnoreAdapter extends EntityInsertionAdapter<AdEntity> {
  public final AdDaoImpl adDao;

  public AdInsertIgnoreAdapter(AdDaoImpl adDaoimpl, Mdex46Db_Impl _db) {
    super(_db);
    this.adDao = adDaoimpl;
  }

  @Override
  public final String createQuery() {
    // nullif turns a bound 0 into NULL, so an entity whose accessMakeMeasurement is 0 lets the
    // database assign the key.
    final String _query = "INSERT OR IGNORE INTO `ad` (`access_make_measurement`,`app_start`,`app_stop`,`allow_text`,`binary_data`,`dispatch_table`,`parcel_data`,`private_mode`,`tracking_system`,`uid_type`,`activity`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    return _query;
  }

  /**
   * Placeholder indexes must follow the column order in the query: 1 is the key, 13 is binding.
   */
  @Override
  public final void bind(SupportSQLiteStatement _stmt, AdEntity entity) {
    _stmt.bindLong(1, entity.accessMakeMeasurement);
    // Nullable fields bind SQL NULL instead of failing on a null reference.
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
    // The boolean is written as 1 or 0, which the argument = 1 delete relies on.
    _stmt.bindLong(12, entity.argument?1:0);
    // The numeric value of binding is stored, so reordering or renumbering those values changes
    // the meaning of existing rows.
    _stmt.bindLong(13, entity.binding.value);
  }
}
