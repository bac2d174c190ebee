/*
 * Reusable statement deleting miss rows whose allow_text equals the bound string; a bound NULL
 * matches no row under SQL equality.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.SharedSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;

public final class DeleteByAllowText extends SharedSQLiteStatement {
    public DeleteByAllowText(Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM miss WHERE allow_text = ?";
    }
}
