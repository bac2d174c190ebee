/*
 * A shared Room statement that deletes the paired rows whose access_make_measurement equals the
 * bound value. PairedDeleteAdapter and PairedUpdateAdapter use the same column to choose a row.
 */
package com.fenrerix.paired.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeletePairedByMeasurementQuery extends SharedSQLiteStatement {
    public DeletePairedByMeasurementQuery(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM paired WHERE access_make_measurement = ?";
    }
}
