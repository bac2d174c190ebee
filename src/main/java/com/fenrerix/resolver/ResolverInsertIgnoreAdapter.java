/*
 * Inserts a HandlerKeys entity into the eight resolver columns, silently skipping a row that
 * breaks a uniqueness constraint instead of failing. Room calls bind for each entity, filling
 * placeholders 1 to 8 in the query's column order.
 */
package com.fenrerix.resolver;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.HandlerKeys;

public final class ResolverInsertIgnoreAdapter extends EntityInsertionAdapter<HandlerKeys> {
  public final ResolverDaoImpl resolverDao;

  public ResolverInsertIgnoreAdapter(ResolverDaoImpl resolverDao, Mdex46Db_Impl __db) {
    super(__db);
    this.resolverDao = resolverDao;
  }

  @Override
  public String createQuery() {
    // nullif sends a key of 0 as NULL, so SQLite assigns the key itself when that column is an
    // integer primary key.
    final String _query = "INSERT OR IGNORE INTO `resolver` (`access_make_measurement`,`app_start`,`app_stop`,`factory_method`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
    // factoryMethod and binding are stored as their numeric value, so both must be non-null or
    // bind throws.
    statement.bindLong(4, entity.factoryMethod.value);
    statement.bindLong(5, entity.activity);
    if (entity.allowText == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.allowText);
    }
    // The boolean is stored as 1 or 0, which the argument = 1 delete statement depends on.
    final int _tmp = entity.argument ? 1 : 0;
    statement.bindLong(7, _tmp);
    statement.bindLong(8, entity.binding.value);
  }
}
