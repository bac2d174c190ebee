/*
 * Reusable Room statement deleting decoding rows whose access_make_measurement equals the one
 * bound value; the caller binds index 1 before executing.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingByAccess extends SharedSQLiteStatement {
    public DeleteDecodingByAccess(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decoding WHERE access_make_measurement = ?";
    }
}
