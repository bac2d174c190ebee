/*
 * Lets Room delete HandlerKeys entities from resolver by matching access_make_measurement; Room
 * calls bind once per entity before running the compiled delete.
 */
package com.fenrerix.resolver;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.dao3.HandlerKeys;

public final class ResolverDeleteAdapter extends EntityDeletionOrUpdateAdapter<HandlerKeys> {
  public ResolverDeleteAdapter(Mdex46Db_Impl __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM `resolver` WHERE `access_make_measurement` = ?";
    return _query;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, HandlerKeys entity) {
    // Only the key is bound, so the entity's other fields play no part in choosing the row.
    statement.bindLong(1, entity.accessMakeMeasurement);
  }
}
