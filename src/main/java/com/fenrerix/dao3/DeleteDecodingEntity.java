/*
 * Room adapter that deletes a DecodingRow by its access_make_measurement value.
 */
package com.fenrerix.dao3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.common.records.decoding.DecodingRow;
import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteDecodingEntity extends EntityDeletionOrUpdateAdapter<DecodingRow> {
    public DeleteDecodingEntity(Mdex46Db_Impl database) {
        super(database);
    }

    /**
     * Only the key is bound, at index 1, matching the single placeholder; the row's other fields
     * play no part in choosing which row is deleted.
     */
    public final void bind(SupportSQLiteStatement statement, DecodingRow decoding) {
        statement.bindLong(1, decoding.accessMakeMeasurement);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `decoding` WHERE `access_make_measurement` = ?";
    }
}
