/*
 * A reusable Room statement that deletes every row of the paired table. It has no placeholders, so
 * callers run it without binding anything.
 */
package com.fenrerix.paired.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllPairedQuery extends SharedSQLiteStatement {
    public DeleteAllPairedQuery(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM paired";
    }
}
