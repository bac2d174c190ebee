/*
 * Writes an AppSession into `get` with INSERT OR IGNORE, so a row that would break a key or unique
 * constraint is not written and the existing row stays. SessionDaoImpl passes itself in, and bind
 * reaches its shared converter through that reference.
 */
package com.fenrerix.session.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.model.usage.app.session.AppSession;

public final class InsertIgnoreAdapter extends EntityInsertionAdapter<AppSession> {
    public final SessionDaoImpl dao;

    public InsertIgnoreAdapter(SessionDaoImpl dao, Mdex46Db_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, AppSession appSession) {
        // Index 1 feeds nullif(?, 0), so an id of 0 goes in as NULL, and for an integer primary
        // key SQLite then picks the key.
        statement.bindLong(1, appSession.id);
        String str = appSession.appStart;
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }
        statement.bindLong(3, appSession.appStop);
        statement.bindLong(4, appSession.activity);
        String str2 = appSession.allowText;
        if (str2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str2);
        }
        // Booleans are stored as 1 or 0, and the readers map any nonzero value back to true.
        statement.bindLong(6, appSession.argument ? 1 : 0);
        this.dao.__converter.getClass();
        statement.bindLong(7, appSession.binding.code);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `get` (`access_make_measurement`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
