/*
 * Rewrites all five columns of the iab row whose access_make_measurement equals the entity's id; a
 * constraint conflict aborts the statement and undoes its changes.
 */
package com.fenrerix.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.common.Identifiable;

public final class IabUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public IabUpdateAdapter(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `iab` SET `access_make_measurement` = ?,`perm_granted` = ?,`activity` = ?,`publisher_cc` = ?,`allow_text` = ? WHERE `access_make_measurement` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    Identifiable sentValue = (Identifiable)entity;
    // Unlike the insert adapters there is no nullif, so an id of 0 is written and matched as 0.
    stmt.bindLong(1, sentValue.id);
    stmt.bindLong(2, sentValue.permGranted);
    stmt.bindLong(3, sentValue.activity);
    int _tmp = sentValue.publisherCc ? 1 : 0;
    stmt.bindLong(4, _tmp);
    if (sentValue.allowText == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, sentValue.allowText);
    }
    // The id is bound again for the WHERE clause; because it equals placeholder 1, the key column
    // keeps the value it already had.
    stmt.bindLong(6, sentValue.id);
  }
}
