/*
 * A shared Room statement that deletes paired rows whose activity is strictly below its one bound
 * value. Binding 5 removes rows with activity 4 but keeps rows with activity 5.
 */
package com.fenrerix.paired.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeletePairedByActivityBelowQuery extends SharedSQLiteStatement {
    public DeletePairedByActivityBelowQuery(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM paired WHERE activity < ?";
    }
}
