/*
 * Shared Room statement that deletes consents rows whose argument flag is 1 and whose activity is
 * below its single bound value, which ConsentRoomDao.deleteBeforeActivity supplies as the cutoff.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteInactiveConsentsStatement extends SharedSQLiteStatement {
    public DeleteInactiveConsentsStatement(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM consents WHERE argument = 1 AND activity < ?";
    }
}
