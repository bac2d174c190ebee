/*
 * Binds a CounterKeys into an INSERT OR IGNORE on the min table, writing seven columns in the
 * order createQuery lists them. Room's EntityInsertionAdapter calls bind for each entity before
 * executing, and a row that conflicts with an existing key is left out instead of failing.
 */
package com.fenrerix.dao4;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.engine.video.CounterKeys;
import com.fenrerix.model.ActivityType;

public final class MinInsertIgnoreAdapter extends EntityInsertionAdapter {
    /**
     * The DAO whose settingsHolder bind reads.
     */
    public final MinDao_Impl dao;

    public MinInsertIgnoreAdapter(MinDao_Impl minDao_Impl, Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
        this.dao = minDao_Impl;
    }

    /**
     * Positions 1 to 7 follow the column list in createQuery, and each nullable text field binds
     * NULL when it is null. Any object that is not a CounterKeys throws ClassCastException.
     */
    @Override // androidx.room.EntityInsertionAdapter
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
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // nullif(?, 0) stores NULL in access_make_measurement when the bound value is 0, so an id
        // of 0 is never written as 0; a skipped row yields -1 from executeInsert.
        return "INSERT OR IGNORE INTO `min` (`access_make_measurement`,`get_date`,`activity`,`code_coverage`,`start_or_only_vendor_id`,`skipping_step`,`allow_text`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
