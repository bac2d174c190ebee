/*
 * Deletes arguments rows where argument is 1 and activity is below the single bound value; for
 * example, bound 100 removes activity 99 and keeps 100.
 */
package com.fenrerix.dao3;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteArgumentsBeforeActivity extends SharedSQLiteStatement {
    public DeleteArgumentsBeforeActivity(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM arguments WHERE argument = 1 AND activity < ?";
    }
}
