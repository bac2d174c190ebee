/*
 * Deletes decoding rows by activity; with one placeholder inside IN, only rows equal to that
 * single bound value match.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingByActivityIn extends SharedSQLiteStatement {
    public DeleteDecodingByActivityIn(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding WHERE activity IN (?)";
    }
}
