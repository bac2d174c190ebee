/*
 * Room adapter that overwrites all ten columns of the version row whose key matches the entity.
 * UPDATE OR ABORT makes a constraint conflict abort the statement and leaves the row untouched.
 * bind fills placeholders 1 to 10 in column order, with nulls, the 0/1 boolean and the binding
 * code, as the insert adapters do. Placeholder 11 repeats the key for the WHERE clause.
 */
package com.fenrerix.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.data.PoolKeys;
import com.fenrerix.db.Mdex46Db_Impl;

public final class VersionUpdateAdapter extends EntityDeletionOrUpdateAdapter<PoolKeys> {
  public final VersionDaoImpl dao;

  public VersionUpdateAdapter(VersionDaoImpl VersionDaoImpl, Mdex46Db_Impl __db) {
    super( __db);
    this.dao = VersionDaoImpl;
  }

  @Override
  public String createQuery() {
    // The key is both assigned and matched, so it cannot change; key 3 binds 3 at positions 1 and
    // 11.
    String _query = "UPDATE OR ABORT `version` SET `access_make_measurement` = ?,`app_start` = ?,`app_stop` = ?,`allow_text` = ?,`cmp_version` = ?,`feature_set` = ?,`activity` = ?,`argument` = ?,`binding` = ?,`stats_collection` = ? WHERE `access_make_measurement` = ?";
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
    // The boolean becomes 1 or 0 to fit the integer column.
    statement.bindLong(8, ((long) ((_poolKeys.argument)?1 : 0)));
    AdConverters _adConverters = this.dao.converter;
    // Null-checks the converter only; the enum code is bound directly.
    _adConverters.getClass();
    statement.bindLong(9, ((long) (_poolKeys.binding.code)));
    if (_poolKeys.statsCollection == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, _poolKeys.statsCollection);
    }
    // Parameter 11 drives the WHERE clause and must equal the key bound at position 1.
    statement.bindLong(11, ((long) (_poolKeys.accessMakeMeasurement)));
  }
}
