/*
 * Reusable Room statement deleting decoding rows whose allow_text equals the bound string; a bound
 * NULL matches nothing, since = NULL is never true.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingByAllowText extends SharedSQLiteStatement {
    public DeleteDecodingByAllowText(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding WHERE allow_text = ?";
    }
}
