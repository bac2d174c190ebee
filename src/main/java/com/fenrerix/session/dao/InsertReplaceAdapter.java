/*
 * Writes an AppSession into `get` with INSERT OR REPLACE, so a row that conflicts on a key or
 * unique constraint is deleted and the new values are inserted in its place. The seven bind
 * indexes follow the column list in createQuery, so the two must change together.
 */
package com.fenrerix.session.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.model.usage.app.session.AppSession;

public final class InsertReplaceAdapter extends EntityInsertionAdapter<AppSession> {
    public final SessionDaoImpl dao;

    public InsertReplaceAdapter(SessionDaoImpl dao, Mdex46Db_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, AppSession appSession) {
        // An id of 0 becomes NULL through nullif(?, 0), which lets SQLite assign the key for an
        // integer primary key. Any other id replaces the matching row.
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
        statement.bindLong(6, appSession.argument ? 1 : 0);
        this.dao.__converter.getClass();
        statement.bindLong(7, appSession.binding.code);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `get` (`access_make_measurement`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
