/*
 * Deletes one miss row for each entity handed to the adapter, matching on access_make_measurement.
 * Room compiles the query once and calls bind for each entity before running it.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.persistence.entity.MissEntity;

public final class DeleteMiss extends EntityDeletionOrUpdateAdapter {
    public DeleteMiss(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `miss` WHERE `access_make_measurement` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object missEntity) {
        supportSQLiteStatement.bindLong(1, ((MissEntity) missEntity).accessMakeMeasurement);
    }
}
