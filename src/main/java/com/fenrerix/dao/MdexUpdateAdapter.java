/*
 * Overwrites every column of the mdex row whose access_make_measurement equals the SessionConfig's
 * sessionId, using the same field-to-column order as the insert adapters. If the new values break
 * a constraint, OR ABORT stops the statement and backs out its changes.
 */
package com.fenrerix.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db;
import com.fenrerix.model.session.SessionConfig;

public final class MdexUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public MdexUpdateAdapter(Mdex46Db database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `mdex` SET `access_make_measurement` = ?,`advertising` = ?,`command_line` = ?,`consent_language` = ?,`fallback_plan` = ?,`fetched_data` = ?,`get_source` = ?,`make_measurement` = ?,`max_vendor_id` = ?,`measure_ad_performance` = ?,`msg_format` = ?,`argument` = ?,`allow_text` = ? WHERE `access_make_measurement` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    SessionConfig sessionValue = (SessionConfig)entity;
    // The key binds directly with no nullif, so a sessionId of 0 is written as 0 and matches only
    // a row keyed 0.
    stmt.bindLong(1, sessionValue.sessionId);
    stmt.bindLong(2, sessionValue.startTime);
    stmt.bindLong(3, sessionValue.endTime);
    // latitude and longitude always bind as doubles; the optional fields below bind NULL when
    // absent.
    stmt.bindDouble(4, sessionValue.latitude);
    stmt.bindDouble(5, sessionValue.longitude);
    if (sessionValue.label == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, sessionValue.label);
    }
    if (sessionValue.ratio == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindDouble(7, sessionValue.ratio);
    }
    if (sessionValue.scale == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindDouble(8, sessionValue.scale);
    }
    if (sessionValue.width == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindDouble(9, sessionValue.width);
    }
    if (sessionValue.height == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindDouble(10, sessionValue.height);
    }
    if (sessionValue.depth == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindDouble(11, sessionValue.depth);
    }
    // enabled is stored as 1 for true and 0 for false.
    int _tmp = sessionValue.enabled ? 1 : 0;
    stmt.bindLong(12, _tmp);
    if (sessionValue.tag == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, sessionValue.tag);
    }
    // Placeholder 14 feeds the WHERE clause with the same sessionId, so the key column keeps its
    // value and in effect only the other twelve columns change.
    stmt.bindLong(14, sessionValue.sessionId);
  }
}
