/*
 * Inserts a SessionConfig as one mdex row, binding thirteen fields to columns in a fixed order; a
 * row that breaks a uniqueness constraint is silently skipped. Placeholders match by position
 * only, so the bind order and the column list in createQuery must change together.
 */
package com.fenrerix.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db;
import com.fenrerix.model.session.SessionConfig;

public final class MdexInsertIgnoreAdapter extends EntityInsertionAdapter {
  public MdexInsertIgnoreAdapter(Mdex46Db database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR IGNORE INTO `mdex` (`access_make_measurement`,`advertising`,`command_line`,`consent_language`,`fallback_plan`,`fetched_data`,`get_source`,`make_measurement`,`max_vendor_id`,`measure_ad_performance`,`msg_format`,`argument`,`allow_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    SessionConfig sessionValue = (SessionConfig)entity;
    // nullif turns a sessionId of 0 into NULL, so zero is not written as the key.
    stmt.bindLong(1, sessionValue.sessionId);
    // startTime goes to advertising, the column MdexCleanupStatement compares against its bound
    // value; endTime goes to command_line.
    stmt.bindLong(2, sessionValue.startTime);
    stmt.bindLong(3, sessionValue.endTime);
    stmt.bindDouble(4, sessionValue.latitude);
    stmt.bindDouble(5, sessionValue.longitude);
    // Each nullable field from here binds SQL NULL when null; the non-null branches for ratio
    // through depth unbox to double.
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
    // enabled becomes 1 or 0 in argument, which MdexCleanupStatement filters with argument = 1.
    int _tmp = sessionValue.enabled ? 1 : 0;
    stmt.bindLong(12, _tmp);
    if (sessionValue.tag == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, sessionValue.tag);
    }
  }
}
