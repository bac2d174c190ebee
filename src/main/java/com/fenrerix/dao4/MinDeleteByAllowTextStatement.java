/*
 * Room shared statement that deletes min rows whose allow_text equals the bound value; a bound
 * NULL matches no row, because NULL = NULL is not true.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class MinDeleteByAllowTextStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM min WHERE allow_text = ?";
    }

    public MinDeleteByAllowTextStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
