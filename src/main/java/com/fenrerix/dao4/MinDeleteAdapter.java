/*
 * Room delete adapter that removes one min row by the access_make_measurement of a CounterKeys.
 * bind fills the single placeholder, so passing any other object type throws ClassCastException.
 */
package com.fenrerix.dao4;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.CounterKeys;

public final class MinDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public MinDeleteAdapter(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `min` WHERE `access_make_measurement` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.bindLong(1, ((CounterKeys) obj).accessMakeMeasurement);
    }
}
