/*
 * A shared Room statement that deletes paired rows by activity. Its IN list has a single
 * placeholder, so one call matches only one bound activity value, just as an equality test would.
 */
package com.fenrerix.paired.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeletePairedByActivityInQuery extends SharedSQLiteStatement {
    public DeletePairedByActivityInQuery(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM paired WHERE activity IN (?)";
    }
}
