/*
 * Same cutoff as the flagged variant but ignores argument, so every row with activity below the
 * bound value is deleted, flagged or not.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteOlderActivityRows extends SharedSQLiteStatement {
    public DeleteOlderActivityRows(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss WHERE activity < ?";
    }
}
