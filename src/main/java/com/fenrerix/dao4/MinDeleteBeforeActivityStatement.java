/*
 * Room shared statement that deletes min rows whose activity is strictly below the bound value;
 * with 100 bound, a row at 100 stays.
 */
package com.fenrerix.dao4;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class MinDeleteBeforeActivityStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM min WHERE activity < ?";
    }

    public MinDeleteBeforeActivityStatement(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }
}
