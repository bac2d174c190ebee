/*
 * Supplies Room with the fixed SQL that removes every row of the iab table whenever the shared
 * statement is acquired and run.
 */
package com.fenrerix.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class IabDeleteStatement extends SharedSQLiteStatement {
    public IabDeleteStatement(final Mdex46Db_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM iab";
        return _query;
    }
}
