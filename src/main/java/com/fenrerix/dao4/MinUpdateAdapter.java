/*
 * Binds a CounterKeys into an UPDATE OR ABORT that rewrites all seven columns of the min row keyed
 * by its access_make_measurement. Room's handle runs it and returns the number of rows changed, 0
 * when no row has that key; a constraint conflict aborts the statement.
 */
package com.fenrerix.dao4;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.CounterKeys;
import com.fenrerix.model.ActivityType;

public final class MinUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * The DAO whose settingsHolder bind reads.
     */
    public final MinDao_Impl dao;

    public MinUpdateAdapter(MinDao_Impl minDao_Impl, Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
        this.dao = minDao_Impl;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE OR ABORT `min` SET `access_make_measurement` = ?,`get_date` = ?,`activity` = ?,`code_coverage` = ?,`start_or_only_vendor_id` = ?,`skipping_step` = ?,`allow_text` = ? WHERE `access_make_measurement` = ?";
    }

    /**
     * Parameters 1 to 7 set the columns in createQuery's order, with null text fields bound as
     * NULL; parameter 8 feeds the WHERE clause.
     */
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CounterKeys counterKeys = (CounterKeys) obj;
        supportSQLiteStatement.bindLong(1, counterKeys.accessMakeMeasurement);
        supportSQLiteStatement.bindLong(2, counterKeys.getDate);
        supportSQLiteStatement.bindLong(3, counterKeys.activity);
        MinDao_Impl minDao_Impl = this.dao;
        ActivityType activityType = counterKeys.type;
        minDao_Impl.settingsHolder.getClass();
        // code_coverage holds the index of the activity type
        supportSQLiteStatement.bindLong(4, activityType.index);
        String str = counterKeys.startOrOnlyVendorId;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        String str2 = counterKeys.skippingStep;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str2);
        }
        String str3 = counterKeys.allowText;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str3);
        }
        // The key is bound both as the new value and as the WHERE match, so an update never moves
        // a row to another key; for example, id 42 rewrites row 42 only.
        supportSQLiteStatement.bindLong(8, counterKeys.accessMakeMeasurement);
    }
}
