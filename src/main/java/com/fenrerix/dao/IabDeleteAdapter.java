/*
 * Deletes one iab row by its access_make_measurement key, taking the key from the entity's id
 * field.
 */
package com.fenrerix.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.common.Identifiable;

public final class IabDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public IabDeleteAdapter(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `iab` WHERE `access_make_measurement` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    // Any entity that is not an Identifiable fails here with ClassCastException, and no other
    // field affects which row is removed.
    Identifiable sentValue = (Identifiable)entity;
    stmt.bindLong(1, sentValue.id);
  }
}
