/*
 * Room adapter that deletes a row of the arguments table, matching it by the
 * access_make_measurement value of the ArgumentRecord passed in.
 */
package com.fenrerix.dao3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.task.result.ArgumentRecord;

public final class ArgumentDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ArgumentDeleteAdapter(Mdex46Db_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `arguments` WHERE `access_make_measurement` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        ArgumentRecord argumentRecord = (ArgumentRecord) item;
        // Only the id is bound, so no other field of the record affects which row is deleted.
        statement.bindLong(1, argumentRecord.accessMakeMeasurement);
    }
}
