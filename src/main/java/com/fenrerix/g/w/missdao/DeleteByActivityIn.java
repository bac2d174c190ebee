/*
 * Reusable statement deleting miss rows whose activity matches the one value bound to its single
 * placeholder.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByActivityIn extends SharedSQLiteStatement {
    public DeleteByActivityIn(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss WHERE activity IN (?)";
    }
}
