/*
 * Shared Room statement that removes every row of the consents table when executed; it binds no
 * parameters.
 */
package com.fenrerix.consent.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteAllConsentsStatement extends SharedSQLiteStatement {
    public DeleteAllConsentsStatement(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM consents";
    }
}
