/*
 * Room insertion adapter that writes a PoolKeys entity into the version table with INSERT OR
 * REPLACE, so a conflicting row is deleted and replaced by the new values. bind fills ten
 * placeholders in the exact column order of the query. Null strings become SQL NULL, argument
 * becomes 0 or 1, and binding is stored through its code value. The converter reference comes from
 * the owning VersionDaoImpl.
 */
package com.fenrerix.dao2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.data.PoolKeys;
import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionInsertReplaceAdapter extends EntityInsertionAdapter<PoolKeys> {
  public final VersionDaoImpl dao;

  public VersionInsertReplaceAdapter(VersionDaoImpl VersionDaoImpl, Mdex46Db_Impl __db) {
    super( __db);
    this.dao = VersionDaoImpl;
  }

  @Override
  public String createQuery() {
    // A key of 0 goes in as NULL through nullif, so that entity is written without an explicit key
    // value.
    String _query = "INSERT OR REPLACE INTO `version` (`access_make_measurement`,`app_start`,`app_stop`,`allow_text`,`cmp_version`,`feature_set`,`activity`,`argument`,`binding`,`stats_collection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PoolKeys entity) {
    PoolKeys _pvVersionEntity = entity;
    statement.bindLong(1, ((long) (_pvVersionEntity.accessMakeMeasurement)));
    if (_pvVersionEntity.appStart == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _pvVersionEntity.appStart);
    }
    statement.bindLong(3, ((long) (_pvVersionEntity.appStop)));
    if (_pvVersionEntity.allowText == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _pvVersionEntity.allowText);
    }
    if (_pvVersionEntity.cmpVersion == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, _pvVersionEntity.cmpVersion);
    }
    if (_pvVersionEntity.featureSet == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, _pvVersionEntity.featureSet);
    }
    statement.bindLong(7, ((long) (_pvVersionEntity.activity)));
    // Stored as 1 or 0; only true rows are eligible for the argument = 1 delete.
    statement.bindLong(8, ((long) ((_pvVersionEntity.argument)?1 : 0)));
    AdConverters _adConverters = this.dao.converter;
    // getClass only null-checks the converter, and the code below is bound without it.
    _adConverters.getClass();
    // A null binding throws a NullPointerException.
    statement.bindLong(9, ((long) (_pvVersionEntity.binding.code)));
    if (_pvVersionEntity.statsCollection == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, _pvVersionEntity.statsCollection);
    }
  }
}
