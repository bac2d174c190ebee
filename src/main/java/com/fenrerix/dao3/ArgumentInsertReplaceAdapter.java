/*
 * Room insertion adapter that writes an ArgumentRecord into the arguments table, replacing any
 * existing row that conflicts with it.
 */
package com.fenrerix.dao3;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.result.ArgumentRecord;

public final class ArgumentInsertReplaceAdapter extends EntityInsertionAdapter {
    public final ArgumentDaoImpl _converters;

    public ArgumentInsertReplaceAdapter(ArgumentDaoImpl dao, Mdex46Db_Impl db) {
        super(db);
        this._converters = dao;
    }

    @Override
    public final String createQuery() {
        // Only the OR REPLACE clause differs from the ignore adapter: a conflicting row is deleted
        // and this one inserted; nullif(?, 0) turns an id of 0 into NULL, while an id of 7 stays
        // 7.
        return "INSERT OR REPLACE INTO `arguments` (`access_make_measurement`,`select_basic_ads`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        ArgumentRecord argumentRecord = (ArgumentRecord) item;
        statement.bindLong(1, argumentRecord.accessMakeMeasurement);
        statement.bindLong(2, argumentRecord.selectBasicAds);
        if (argumentRecord.appStart == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, argumentRecord.appStart);
        }

        statement.bindLong(4, argumentRecord.appStop);
        statement.bindLong(5, argumentRecord.activity);
        if (argumentRecord.allowText == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, argumentRecord.allowText);
        }

        // argument is stored as 1 for true and 0 for false.
        statement.bindLong(7, argumentRecord.argument ? 1L : 0L);
        // Throws NullPointerException if the dao's converters field is null; nothing else is done
        // with it.
        this._converters.converters.getClass();
        statement.bindLong(8, argumentRecord.binding.code);
    }
}
