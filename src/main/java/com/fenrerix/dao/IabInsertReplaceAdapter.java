/*
 * Writes an Identifiable as one iab row; when it conflicts with a unique constraint, SQLite
 * deletes the existing row and inserts this one.
 */
package com.fenrerix.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.common.Identifiable;

public final class IabInsertReplaceAdapter extends EntityInsertionAdapter {
  public IabInsertReplaceAdapter(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `iab` (`access_make_measurement`,`perm_granted`,`activity`,`publisher_cc`,`allow_text`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    Identifiable sentValue = (Identifiable)entity;
    // An id of 0 reaches the table as NULL through nullif, not as 0.
    stmt.bindLong(1, sentValue.id);
    stmt.bindLong(2, sentValue.permGranted);
    stmt.bindLong(3, sentValue.activity);
    // SQLite has no boolean storage class, so true binds as 1 and false as 0.
    int _tmp = sentValue.publisherCc ? 1 : 0;
    stmt.bindLong(4, _tmp);
    if (sentValue.allowText == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, sentValue.allowText);
    }
  }
}
