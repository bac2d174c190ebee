/*
 * Room update adapter that overwrites every column of the decoding row whose
 * access_make_measurement matches the given DecodingRow's own value. bind fills placeholders 1 to
 * 13 in SET order and placeholder 14 for the WHERE clause.
 */
package com.fenrerix.dao3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.common.records.decoding.DecodingRow;
import com.fenrerix.db.Mdex46Db_Impl;

public final class UpdateDecodingEntity extends EntityDeletionOrUpdateAdapter<DecodingRow> {
    public UpdateDecodingEntity(Mdex46Db_Impl database) {
        super(database);
    }

    /**
     * Positions 1 to 13 line up with the SET list in createQuery, so changing one side alone
     * misplaces values.
     */
    public final void bind(SupportSQLiteStatement statement, DecodingRow decoding) {
        statement.bindLong(1, decoding.accessMakeMeasurement);
        statement.bindLong(2, decoding.activity);
        // A null field writes NULL, which clears the stored value for that column.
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
        // The same key is bound again for WHERE, so the row is found by its current key and its
        // key column is rewritten with that same value; for example, key 5 updates the row with
        // key 5 and leaves its key at 5.
        statement.bindLong(14, decoding.accessMakeMeasurement);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement, undo its changes and raise
        // the error to the caller; a key that matches no row simply updates nothing.
        return "UPDATE OR ABORT `decoding` SET `access_make_measurement` = ?,`activity` = ?,`background_task` = ?,`bytes_array` = ?,`create_personalised_ads` = ?,`debugging_tools` = ?,`pub_purposes_transparency` = ?,`required_spec` = ?,`is_a_range` = ?,`network_security` = ?,`special_purpose` = ?,`argument` = ?,`allow_text` = ? WHERE `access_make_measurement` = ?";
    }
}
