/*
 * Room shared statement that deletes timezone rows whose activity is in a one-placeholder list,
 * which works as an equality test on the bound value.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class TimezoneDeleteByActivityInStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM timezone WHERE activity IN (?)";
    }

    public TimezoneDeleteByActivityInStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
