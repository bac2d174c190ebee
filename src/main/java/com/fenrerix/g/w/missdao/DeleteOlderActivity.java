/*
 * Reusable statement pruning rows flagged with argument true (stored as 1) whose activity is below
 * the bound cutoff; with cutoff 100, activity 99 goes and 100 stays.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteOlderActivity extends SharedSQLiteStatement {
    public DeleteOlderActivity(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss WHERE argument = 1 AND activity < ?";
    }
}
