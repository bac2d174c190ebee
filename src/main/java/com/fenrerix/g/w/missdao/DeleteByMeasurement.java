/*
 * Reusable statement deleting miss rows by access_make_measurement, the column the update and
 * delete adapters here treat as the row key.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByMeasurement extends SharedSQLiteStatement {
    public DeleteByMeasurement(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss WHERE access_make_measurement = ?";
    }
}
