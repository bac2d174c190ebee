/*
 * Reusable Room statement deleting decoding rows whose activity is strictly less than the bound
 * value, so a row equal to it stays.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingBeforeActivity extends SharedSQLiteStatement {
    public DeleteDecodingBeforeActivity(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding WHERE activity < ?";
    }
}
