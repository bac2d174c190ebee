/*
 * A shared Room statement that deletes paired rows whose allow_text equals the single bound value.
 * In SQL a NULL never compares equal, so binding null deletes nothing.
 */
package com.fenrerix.paired.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeletePairedByAllowTextQuery extends SharedSQLiteStatement {
    public DeletePairedByAllowTextQuery(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM paired WHERE allow_text = ?";
    }
}
