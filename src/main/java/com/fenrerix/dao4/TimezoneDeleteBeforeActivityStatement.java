/*
 * Room shared statement that deletes timezone rows whose activity is strictly below the bound
 * value; with 100 bound, a row at 100 stays.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class TimezoneDeleteBeforeActivityStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM timezone WHERE activity < ?";
    }

    public TimezoneDeleteBeforeActivityStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
