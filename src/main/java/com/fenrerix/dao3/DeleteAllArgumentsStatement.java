/*
 * Pooled Room statement with no parameters that deletes every row of the arguments table when
 * executed.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllArgumentsStatement extends SharedSQLiteStatement {
    public DeleteAllArgumentsStatement(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM arguments";
    }
}
