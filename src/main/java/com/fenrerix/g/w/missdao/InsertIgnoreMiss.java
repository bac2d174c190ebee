/*
 * Inserts MissEntity rows into the miss table and silently skips any row that would break a
 * uniqueness constraint, rather than failing the batch. Room compiles the query once and calls
 * bind for each entity. bind writes the eight fields to placeholders 1 to 8 in column order, using
 * the owning DAO's converters for the category and the list, so the two orders must stay in step.
 */
package com.fenrerix.g.w.missdao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.converters.AdConverters;
import com.fenrerix.converters.ListConverter;
import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.sensors.Category;
import com.fenrerix.persistence.entity.MissEntity;

import java.util.List;

public final class InsertIgnoreMiss extends EntityInsertionAdapter {
    /**
     * The DAO whose typeConverter and listConverter are read on every bind, so it must be set
     * before any insert runs.
     */
    public final MissDao converters;

    public InsertIgnoreMiss(MissDao missDao, Mdex46Db_Impl roomDatabase) {
        super(roomDatabase);
        this.converters = missDao;
    }

    @Override
    public final String createQuery() {
        // nullif turns a bound 0 into NULL, so an entity whose accessMakeMeasurement is still 0
        // inserts with a NULL key, not 0.
        return "INSERT OR IGNORE INTO `miss` (`access_make_measurement`,`app_start`,`app_stop`,`activity`,`allow_text`,`argument`,`binding`,`is_purpose_one_treatment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object missEntity) {
        MissEntity missEntity2 = (MissEntity) missEntity;
        supportSQLiteStatement.bindLong(1, missEntity2.accessMakeMeasurement);
        String str = missEntity2.appStart;
        // Nullable strings go through bindNull, because bindString is never given null here.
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
        // The boolean is stored as 1 or 0, the form the delete queries test with argument = 1.
        supportSQLiteStatement.bindLong(6, missEntity2.argument ? 1 : 0);
        AdConverters adConverters = this.converters.typeConverter;
        Category category = missEntity2.binding;
        // the converter must be present even though the code is read directly
        adConverters.getClass();
        // The category is stored by its numeric code; a null binding throws NullPointerException
        // here.
        supportSQLiteStatement.bindLong(7, category.code);
        ListConverter listConverter = this.converters.listConverter;
        List list = missEntity2.isPurposeOneTreatment;
        listConverter.getClass();
        String fromList = ListConverter.fromList(list);
        // The list is stored as the converter's string form, or as NULL when fromList yields null.
        if (fromList == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, fromList);
        }
    }
}
