/*
 * Room adapter that rewrites every column of the grant row whose key matches the entity. It uses
 * UPDATE OR ABORT, so a constraint conflict aborts the statement and leaves the row unchanged.
 * bind fills placeholders 1 to 9 with the new values in column order, as the insert adapters do,
 * and placeholder 10 with the key for the WHERE clause.
 */
package com.fenrerix.dao2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.converters.internal.errors.ErrorHandlingConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.GrantEntity;

public final class GrantUpdateAdapter extends EntityDeletionOrUpdateAdapter<GrantEntity> {
  public final GrantDao dao;

  public GrantUpdateAdapter(GrantDao GrantDao, Mdex46Db_Impl __db) {
    super( __db);
    this.dao = GrantDao;
  }

  @Override
  public String createQuery() {
    // The key is both set and matched, so an update keeps the row's key; for example, key 7 binds
    // 7 at positions 1 and 10.
    String _query = "UPDATE OR ABORT `grant` SET `access_make_measurement` = ?,`emulator` = ?,`app_start` = ?,`app_stop` = ?,`activity` = ?,`allow_text` = ?,`argument` = ?,`binding` = ?,`error_handling` = ? WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, GrantEntity entity) {
    GrantEntity _grantEntity = entity;
    statement.bindLong(1, ((long) (_grantEntity.accessMakeMeasurement)));
    if (_grantEntity.emulator == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _grantEntity.emulator);
    }
    if (_grantEntity.appStart == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _grantEntity.appStart);
    }
    statement.bindLong(4, ((long) (_grantEntity.appStop)));
    statement.bindLong(5, ((long) (_grantEntity.activity)));
    if (_grantEntity.allowText == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, _grantEntity.allowText);
    }
    // The boolean becomes 1 or 0 to match the integer column.
    statement.bindLong(7, ((long) ((_grantEntity.argument)?1 : 0)));
    AdConverters _adConverters = this.dao.bindingConverter;
    // Null-checks the converter only; the enum code is bound directly.
    _adConverters.getClass();
    statement.bindLong(8, ((long) (_grantEntity.binding.code)));
    ErrorHandlingConverter _errorHandlingConverter = this.dao.errorHandlingConverter;
    _errorHandlingConverter.getClass();
    statement.bindLong(9, ((long) (_grantEntity.errorHandling.code)));
    // Parameter 10 feeds the WHERE clause, so it must be the same key that parameter 1 holds.
    statement.bindLong(10, ((long) (_grantEntity.accessMakeMeasurement)));
  }
}
