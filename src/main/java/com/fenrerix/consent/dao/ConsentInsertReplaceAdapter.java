/*
 * Room insertion adapter that writes a ConsentEntity into consents. On a constraint conflict,
 * SQLite deletes the clashing row and then inserts this one. bind fills the nine placeholders of
 * createQuery in column order, so both lists must change together.
 */
package com.fenrerix.consent.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.data.entity.ConsentEntity;
import com.fenrerix.db.Mdex46Db_Impl;

public final class ConsentInsertReplaceAdapter extends EntityInsertionAdapter<ConsentEntity> {
  public final ConsentRoomDao converters;

  public ConsentInsertReplaceAdapter(ConsentRoomDao dao, Mdex46Db_Impl database) {
    super(database);
    this.converters = dao;
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, ConsentEntity consent) {
    // Placeholder 1 is wrapped in nullif(?, 0) in the query, so an accessMakeMeasurement of 0 is
    // stored as NULL rather than 0.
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
    // binding is stored through its value field, so changing an existing binding's value changes
    // what already stored rows mean.
    statement.bindLong(9, consent.binding.value);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `consents` (`access_make_measurement`,`app_start`,`app_stop`,`supported_platform`,`pub_purposes_consent`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }
}
