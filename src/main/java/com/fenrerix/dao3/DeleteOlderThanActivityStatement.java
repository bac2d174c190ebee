/*
 * Pooled statement acquired, bound and released by ArgumentDaoImpl.deleteOlderThanTimestamp; the
 * comparison is strict, so with a bound of 100, rows whose activity is exactly 100 stay.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

/* 'activity' e kadar kalan tum satirlari sil */
public final class DeleteOlderThanActivityStatement extends SharedSQLiteStatement {
    public DeleteOlderThanActivityStatement(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM arguments WHERE activity < ?";
    }
}
