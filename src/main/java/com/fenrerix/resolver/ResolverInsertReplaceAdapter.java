/*
 * Inserts a HandlerKeys entity into the eight resolver columns; a row clashing on a unique or key
 * column is deleted first and the new row takes its place. Bind fills placeholders 1 to 8 in the
 * query's column order for each entity.
 */
package com.fenrerix.resolver;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.HandlerKeys;

public final class ResolverInsertReplaceAdapter extends EntityInsertionAdapter<HandlerKeys> {
  public final ResolverDaoImpl resolverDao;

  public ResolverInsertReplaceAdapter(ResolverDaoImpl resolverDao, Mdex46Db_Impl __db) {
    super(__db);
    this.resolverDao = resolverDao;
  }

  @Override
  public String createQuery() {
    // A key of 0 becomes NULL through nullif, so with an integer primary key SQLite assigns a
    // fresh key rather than replacing a row keyed 0.
    final String _query = "INSERT OR REPLACE INTO `resolver` (`access_make_measurement`,`app_start`,`app_stop`,`factory_method`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, HandlerKeys entity) {
    statement.bindLong(1, entity.accessMakeMeasurement);
    if (entity.appStart == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.appStart);
    }
    statement.bindLong(3, entity.appStop);
    // Both enum-like fields are written as their value and must be non-null here.
    statement.bindLong(4, entity.factoryMethod.value);
    statement.bindLong(5, entity.activity);
    if (entity.allowText == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.allowText);
    }
    final int _tmp = entity.argument ? 1 : 0;
    statement.bindLong(7, _tmp);
    statement.bindLong(8, entity.binding.value);
  }
}
