/*
 * Room update adapter that rewrites every column of the consents row whose access_make_measurement
 * matches the entity. bind fills the nine SET placeholders in column order and then the WHERE
 * placeholder.
 */
package com.fenrerix.consent.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.data.entity.ConsentEntity;
import com.fenrerix.db.Mdex46Db_Impl;

public final class ConsentUpdateAdapter extends EntityDeletionOrUpdateAdapter<ConsentEntity> {
  public final ConsentRoomDao converters;

  public ConsentUpdateAdapter(ConsentRoomDao dao, Mdex46Db_Impl database) {
    super(database);
    this.converters = dao;
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, ConsentEntity consent) {
    statement.bindLong(1, consent.accessMakeMeasurement);
    if (consent.appStart == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, consent.appStart);
    }

    statement.bindLong(3, consent.appStop);
    if (consent.supportedPlatform == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, consent.supportedPlatform);
    }

    if (consent.pubPurposesConsent == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, consent.pubPurposesConsent);
    }

    statement.bindLong(6, consent.activity);
    if (consent.allowText == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, consent.allowText);
    }

    statement.bindLong(8, (long) (consent.argument ? 1 : 0));
    statement.bindLong(9, consent.binding.value);
    // Placeholder 10 reuses the field bound to placeholder 1. The row is found by the same value
    // it is set to, so this adapter cannot change access_make_measurement.
    statement.bindLong(10, consent.accessMakeMeasurement);
  }

  @Override
  public final String createQuery() {
    // With OR ABORT, a constraint violation stops this statement and undoes its changes, while
    // earlier statements of the same transaction stay in place.
    return "UPDATE OR ABORT `consents` SET `access_make_measurement` = ?,`app_start` = ?,`app_stop` = ?,`supported_platform` = ?,`pub_purposes_consent` = ?,`activity` = ?,`allow_text` = ?,`argument` = ?,`binding` = ? WHERE `access_make_measurement` = ?";
  }
}
