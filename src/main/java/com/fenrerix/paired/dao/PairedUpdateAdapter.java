/*
 * A Room update adapter that rewrites every column of the paired row matching an entity's key.
 * bind fills placeholders 1 to 15 for the SET list in column order and placeholder 16 for the
 * WHERE clause. Room runs the statement once per entity, so an entity whose key matches no row
 * changes nothing.
 */
package com.fenrerix.paired.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.stubs.PairedEntity;

public final class PairedUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PairedUpdateAdapter(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only PairedEntity values are expected. Anything else fails this cast before any
        // parameter is bound.
        PairedEntity pairedEntity = (PairedEntity) obj;
        // The SET value for the key has no nullif, unlike the insert adapters. Because placeholder
        // 16 carries the same key, the row keeps the key it already has.
        supportSQLiteStatement.bindLong(1, pairedEntity.accessMakeMeasurement);
        // A null string is sent as SQL NULL through bindNull, since bindString refuses null. The
        // same branch shape is used for every nullable string column below.
        String str = pairedEntity.missValue;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = pairedEntity.customException;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        String str3 = pairedEntity.publisherPurposesConsent;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str3);
        }
        String str4 = pairedEntity.netSecurity;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str4);
        }
        String str5 = pairedEntity.byteSize;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str5);
        }
        String str6 = pairedEntity.codeQuality;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str6);
        }
        String str7 = pairedEntity.startOrOnlyVendorId;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str7);
        }
        // defaultLocale is bound as a plain number and always has a value.
        supportSQLiteStatement.bindLong(9, pairedEntity.defaultLocale);
        String str8 = pairedEntity.fingerprint;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str8);
        }
        // Booleans are stored as 1 or 0, the same encoding the insert adapters use, so rows
        // written by either path read back the same way.
        supportSQLiteStatement.bindLong(11, pairedEntity.identifierInvalid ? 1L : 0L);
        supportSQLiteStatement.bindLong(12, pairedEntity.langSupport ? 1L : 0L);
        supportSQLiteStatement.bindLong(13, pairedEntity.activity);
        String str9 = pairedEntity.allowText;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str9);
        }
        String str10 = pairedEntity.startIsInvalid;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str10);
        }
        // The key is bound a second time to select the row. Parameter 16 must stay last because
        // the WHERE placeholder comes after all 15 SET placeholders.
        supportSQLiteStatement.bindLong(16, pairedEntity.accessMakeMeasurement);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR ABORT, a constraint violation stops this statement and undoes its changes while
        // leaving earlier statements of the transaction in place. For example, updating an entity
        // with key 7 rewrites only the row whose key is 7.
        return "UPDATE OR ABORT `paired` SET `access_make_measurement` = ?,`miss_value` = ?,`custom_exception` = ?,`publisher_purposes_consent` = ?,`net_security` = ?,`byte_size` = ?,`code_quality` = ?,`start_or_only_vendor_id` = ?,`default_locale` = ?,`fingerprint` = ?,`identifier_invalid` = ?,`lang_support` = ?,`activity` = ?,`allow_text` = ?,`start_is_invalid` = ? WHERE `access_make_measurement` = ?";
    }
}
