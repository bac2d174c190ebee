/*
 * Room shared statement that deletes the timezone rows whose access_make_measurement equals the
 * one value the caller binds after acquire.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class TimezoneDeleteByAccessStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM timezone WHERE access_make_measurement = ?";
    }

    public TimezoneDeleteByAccessStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
