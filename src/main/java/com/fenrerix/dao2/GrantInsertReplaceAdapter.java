/*
 * Room insertion adapter that writes a GrantEntity into the grant table with INSERT OR REPLACE, so
 * a conflicting existing row is deleted and the new one takes its place. bind fills the nine
 * placeholders in column order. Null strings become SQL NULL, the boolean becomes 0 or 1, and
 * binding and errorHandling are stored as their code values.
 */
package com.fenrerix.dao2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.converters.internal.errors.ErrorHandlingConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.GrantEntity;

public final class GrantInsertReplaceAdapter extends EntityInsertionAdapter<GrantEntity> {
  public final GrantDao dao;

  public GrantInsertReplaceAdapter(GrantDao GrantDao, Mdex46Db_Impl __db) {
    super( __db);
    this.dao = GrantDao;
  }

  @Override
  public String createQuery() {
    // A key of 0 goes in as NULL through nullif, so that entity is written without an explicit key
    // value.
    String _query = "INSERT OR REPLACE INTO `grant` (`access_make_measurement`,`emulator`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`,`error_handling`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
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
    // Stored as 1 or 0; the argument = 1 delete filter matches only true values.
    statement.bindLong(7, ((long) ((_grantEntity.argument)?1 : 0)));
    AdConverters _adConverters = this.dao.bindingConverter;
    // getClass only null-checks the converter, and the code below is bound without calling it.
    _adConverters.getClass();
    statement.bindLong(8, ((long) (_grantEntity.binding.code)));
    ErrorHandlingConverter _errorHandlingConverter = this.dao.errorHandlingConverter;
    _errorHandlingConverter.getClass();
    // A null errorHandling throws a NullPointerException.
    statement.bindLong(9, ((long) (_grantEntity.errorHandling.code)));
  }
}
