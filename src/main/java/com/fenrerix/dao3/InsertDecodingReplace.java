/*
 * Room insertion adapter that writes a DecodingRow and, when it conflicts with an existing row,
 * lets SQLite delete the old row and insert this one; bind fills the thirteen placeholders in
 * column order.
 */
package com.fenrerix.dao3;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.common.records.decoding.DecodingRow;
import com.fenrerix.db.Mdex46Db_Impl;

public final class InsertDecodingReplace extends EntityInsertionAdapter<DecodingRow> {
    public InsertDecodingReplace(Mdex46Db_Impl database) {
        super(database);
    }

    /**
     * Binding matches InsertDecodingIgnore field for field; only the conflict clause in
     * createQuery differs.
     */
    public final void bind(SupportSQLiteStatement statement, DecodingRow decoding) {
        statement.bindLong(1, decoding.accessMakeMeasurement);
        statement.bindLong(2, decoding.activity);
        // A null string is bound as SQL NULL rather than as empty text.
        if (decoding.backgroundTask == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, decoding.backgroundTask);
        }
        if (decoding.bytesArray == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, decoding.bytesArray);
        }
        if (decoding.createPersonalisedAds == null) {
            statement.bindNull(5);
        } else {
            // The Integer is unboxed and widened to long because the statement binds integers only
            // through bindLong.
            statement.bindLong(5, (long) decoding.createPersonalisedAds.intValue());
        }
        if (decoding.debuggingTools == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, decoding.debuggingTools);
        }
        if (decoding.pubPurposesTransparency == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, decoding.pubPurposesTransparency.longValue());
        }
        statement.bindLong(8, decoding.requiredSpec);
        statement.bindLong(9, decoding.isARange);
        // True becomes 1 and false becomes 0.
        statement.bindLong(10, decoding.networkSecurity ? 1 : 0);
        if (decoding.specialPurpose == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, decoding.specialPurpose);
        }
        statement.bindLong(12, decoding.argument ? 1 : 0);
        if (decoding.allowText == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, decoding.allowText);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE removes a row that clashes on a unique key first, so re-inserting the same
        // non-zero access_make_measurement overwrites the stored row; a key of 0 is still turned
        // into NULL by nullif.
        return "INSERT OR REPLACE INTO `decoding` (`access_make_measurement`,`activity`,`background_task`,`bytes_array`,`create_personalised_ads`,`debugging_tools`,`pub_purposes_transparency`,`required_spec`,`is_a_range`,`network_security`,`special_purpose`,`argument`,`allow_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
