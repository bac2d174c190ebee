/*
 * Rewrites every column of existing miss rows, finding each row by access_make_measurement. OR
 * ABORT makes a constraint clash stop the statement and undo its changes. Room calls bind once per
 * entity and can report how many rows changed. Placeholders 1 to 8 set the columns in order, and 9
 * is the WHERE key.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.converters.ListConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.sensors.Category;
import com.fenrerix.persistence.entity.MissEntity;

import java.util.List;

public final class UpdateMiss extends EntityDeletionOrUpdateAdapter {
    /**
     * The DAO that supplies the category and list converters read during each bind.
     */
    public final MissDao converters;

    public UpdateMiss(MissDao missDao, Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
        this.converters = missDao;
    }

    @Override
    public final String createQuery() {
        // The key is set to the same value it is matched on, so an update never moves a row to a
        // new key.
        return "UPDATE OR ABORT `miss` SET `access_make_measurement` = ?,`app_start` = ?,`app_stop` = ?,`activity` = ?,`allow_text` = ?,`argument` = ?,`binding` = ?,`is_purpose_one_treatment` = ? WHERE `access_make_measurement` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object missEntity) {
        MissEntity missEntity2 = (MissEntity) missEntity;
        supportSQLiteStatement.bindLong(1, missEntity2.accessMakeMeasurement);
        String str = missEntity2.appStart;
        // A null appStart is written as NULL rather than passed to bindString.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, missEntity2.appStop);
        supportSQLiteStatement.bindLong(4, missEntity2.activity);
        String str2 = missEntity2.allowText;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str2);
        }
        // The boolean goes in as 1 or 0.
        supportSQLiteStatement.bindLong(6, missEntity2.argument ? 1 : 0);
        AdConverters adConverters = this.converters.typeConverter;
        Category category = missEntity2.binding;
        // the converter must be present even though the code is read directly
        adConverters.getClass();
        // The category is written as its code, and a null binding throws NullPointerException.
        supportSQLiteStatement.bindLong(7, category.code);
        ListConverter listConverter = this.converters.listConverter;
        List list = missEntity2.isPurposeOneTreatment;
        listConverter.getClass();
        String fromList = ListConverter.fromList(list);
        // The list is stored as fromList's string, or NULL when that is null.
        if (fromList == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, fromList);
        }
        // The key is bound again for the WHERE clause; with accessMakeMeasurement 7 the statement
        // sets it to 7 and matches the row where it is 7. An entity with no such row changes
        // nothing.
        supportSQLiteStatement.bindLong(9, missEntity2.accessMakeMeasurement);
    }
}
