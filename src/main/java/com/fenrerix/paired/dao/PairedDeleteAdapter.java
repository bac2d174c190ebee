/*
 * A Room deletion adapter that removes one paired row for each entity it is given. Room binds each
 * entity into the single placeholder of createQuery and then runs the statement.
 */
package com.fenrerix.paired.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.stubs.PairedEntity;

public final class PairedDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public PairedDeleteAdapter(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Only the key is bound. The entity's other fields play no part, so any copy that carries
        // the right accessMakeMeasurement deletes the row.
        statement.bindLong(1, ((PairedEntity) obj).accessMakeMeasurement);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `paired` WHERE `access_make_measurement` = ?";
    }
}
