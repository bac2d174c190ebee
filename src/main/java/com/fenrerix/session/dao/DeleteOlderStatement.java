/*
 * A shared, reusable DELETE that removes `get` rows whose `argument` is 1 and whose `activity` is
 * below the one bound value.
 */
package com.fenrerix.session.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteOlderStatement extends SharedSQLiteStatement {
    public DeleteOlderStatement(Mdex46Db_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM get WHERE argument = 1 AND activity < ?";
    }
}
