/*
 * Pooled Room statement that deletes arguments rows whose activity equals its one bound value; IN
 * with a single placeholder acts as equality.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByActivityInStatement extends SharedSQLiteStatement {
    public DeleteByActivityInStatement(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM arguments WHERE activity IN (?)";
    }
}
