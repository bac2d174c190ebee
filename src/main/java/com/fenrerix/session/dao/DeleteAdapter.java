/*
 * Deletes one AppSession row from `get` by matching `access_make_measurement` to the entity's id.
 * Room compiles the query once and calls bind for each entity it is given.
 */
package com.fenrerix.session.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.model.usage.app.session.AppSession;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<AppSession> {
    public DeleteAdapter(Mdex46Db_Impl db) {
        super(db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, AppSession appSession) {
        // Index 1 is the lone ? in createQuery.
        statement.bindLong(1, appSession.id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `get` WHERE `access_make_measurement` = ?";
    }
}
