/*
 * Applies the same cut-off as the arguments delete to decoding: rows with argument 1 and activity
 * below the bound value are removed, and other rows stay.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingByArgumentBeforeActivity extends SharedSQLiteStatement {
    public DeleteDecodingByArgumentBeforeActivity(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding WHERE argument = 1 AND activity < ?";
    }
}
