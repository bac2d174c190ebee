/*
 * Room shared statement that empties the min table; Room compiles the SQL once and reuses it
 * between acquire and release calls.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class MinDeleteAllStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM min";
    }

    public MinDeleteAllStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
