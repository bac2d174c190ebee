/*
 * Room delete adapter for ConsentEntity: createQuery supplies a one-parameter DELETE and bind
 * fills it, so rows match on access_make_measurement alone.
 */
package com.fenrerix.consent.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.data.entity.ConsentEntity;
import com.fenrerix.db.Mdex46Db_Impl;

public final class ConsentDeleteAdapter extends EntityDeletionOrUpdateAdapter<ConsentEntity> {
  public ConsentDeleteAdapter(Mdex46Db_Impl database) {
    super(database);
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, ConsentEntity consent) {
    // Other entity fields have no effect on which rows are deleted.
    statement.bindLong(1, consent.accessMakeMeasurement);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `consents` WHERE `access_make_measurement` = ?";
  }
}
