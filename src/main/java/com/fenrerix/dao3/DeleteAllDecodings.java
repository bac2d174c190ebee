/*
 * Reusable Room statement that deletes every row of the decoding table, compiled once and shared
 * across calls.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllDecodings extends SharedSQLiteStatement {
    public DeleteAllDecodings(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding";
    }
}
