/*
 * Holds a reusable statement that removes every row of the miss table, with nothing to bind.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllMiss extends SharedSQLiteStatement {
    public DeleteAllMiss(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss";
    }
}
