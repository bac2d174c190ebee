/*
 * Room insertion adapter that writes an ArgumentRecord into the arguments table, skipping the row
 * when it conflicts with an existing one.
 */
package com.fenrerix.dao3;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.result.ArgumentRecord;

public final class ArgumentInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final ArgumentDaoImpl _converters;

    public ArgumentInsertIgnoreAdapter(ArgumentDaoImpl dao, Mdex46Db_Impl db) {
        super(db);
        this._converters = dao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in access_make_measurement, so id 0 is written as
        // NULL while id 5 stays 5; the eight placeholders are bound in the column order listed
        // here.
        return "INSERT OR IGNORE INTO `arguments` (`access_make_measurement`,`select_basic_ads`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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

        // The boolean is stored as 1 for true and 0 for false.
        statement.bindLong(7, argumentRecord.argument ? 1L : 0L);
        // Calling getClass() on converters throws NullPointerException if that field is null,
        // before the last value is bound.
        this._converters.converters.getClass();
        // The binding column holds the number in binding's code field; a null binding throws
        // NullPointerException here.
        statement.bindLong(8, argumentRecord.binding.code);
    }
}
