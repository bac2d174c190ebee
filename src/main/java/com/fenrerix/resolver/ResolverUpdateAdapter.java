/*
 * Overwrites every column of the resolver row whose access_make_measurement matches the entity; a
 * constraint failure aborts the statement and undoes its changes.
 */
package com.fenrerix.resolver;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.HandlerKeys;

public final class ResolverUpdateAdapter extends EntityDeletionOrUpdateAdapter<HandlerKeys> {
  public final ResolverDaoImpl resolverDao;

  public ResolverUpdateAdapter(ResolverDaoImpl resolverDao, Mdex46Db_Impl __db) {
    super(__db);
    this.resolverDao = resolverDao;
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE OR ABORT `resolver` SET `access_make_measurement` = ?,`app_start` = ?,`app_stop` = ?,`factory_method` = ?,`activity` = ?,`allow_text` = ?,`argument` = ?,`binding` = ? WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, HandlerKeys entity) {
    // The key is bound here as the new value and again at index 9 for the WHERE match, so it never
    // changes and an entity with no matching row updates nothing.
    statement.bindLong(1, entity.accessMakeMeasurement);
    if (entity.appStart == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.appStart);
    }
    statement.bindLong(3, entity.appStop);
    statement.bindLong(4, entity.factoryMethod.value);
    statement.bindLong(5, entity.activity);
    if (entity.allowText == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.allowText);
    }
    // Stored as 1 or 0, the same encoding the insert adapters use.
    final int _tmp = entity.argument ? 1 : 0;
    statement.bindLong(7, _tmp);
    statement.bindLong(8, entity.binding.value);
    statement.bindLong(9, entity.accessMakeMeasurement);
  }
}
