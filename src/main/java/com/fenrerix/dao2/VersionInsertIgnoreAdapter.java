/*
 * Room insertion adapter that writes a PoolKeys entity into the version table with INSERT OR
 * IGNORE, so a conflicting row is skipped and the stored one kept. bind fills ten placeholders in
 * column order. Null strings become SQL NULL, argument becomes 0 or 1, and binding is stored as
 * its code value. The converter comes from the owning VersionDaoImpl.
 */
package com.fenrerix.dao2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.data.PoolKeys;
import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionInsertIgnoreAdapter extends EntityInsertionAdapter<PoolKeys> {
  public final VersionDaoImpl dao;

  public VersionInsertIgnoreAdapter(VersionDaoImpl VersionDaoImpl, Mdex46Db_Impl __db) {
    super( __db);
    this.dao = VersionDaoImpl;
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) turns a key of 0 into NULL, so such an entity is inserted with no explicit key.
    String _query = "INSERT OR IGNORE INTO `version` (`access_make_measurement`,`app_start`,`app_stop`,`allow_text`,`cmp_version`,`feature_set`,`activity`,`argument`,`binding`,`stats_collection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PoolKeys entity) {
    PoolKeys _poolKeys = entity;
    statement.bindLong(1, ((long) (_poolKeys.accessMakeMeasurement)));
    if (_poolKeys.appStart == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _poolKeys.appStart);
    }
    statement.bindLong(3, ((long) (_poolKeys.appStop)));
    if (_poolKeys.allowText == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _poolKeys.allowText);
    }
    if (_poolKeys.cmpVersion == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, _poolKeys.cmpVersion);
    }
    if (_poolKeys.featureSet == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, _poolKeys.featureSet);
    }
    statement.bindLong(7, ((long) (_poolKeys.activity)));
    // true becomes 1 and false 0, matching the argument = 1 filter in the delete-older statement.
    statement.bindLong(8, ((long) ((_poolKeys.argument)?1 : 0)));
    AdConverters _adConverters = this.dao.converter;
    // Null-checks the DAO's converter only; the binding code is read straight from the entity.
    _adConverters.getClass();
    // A null binding throws a NullPointerException before the row is written.
    statement.bindLong(9, ((long) (_poolKeys.binding.code)));
    if (_poolKeys.statsCollection == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, _poolKeys.statsCollection);
    }
  }
}
