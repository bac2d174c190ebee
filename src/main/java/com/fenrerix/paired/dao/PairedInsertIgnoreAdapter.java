/*
 * A Room insertion adapter that writes PairedEntity objects into the paired table and silently
 * skips any row that would break a table constraint. Room calls bind once per entity and fills the
 * 15 placeholders of createQuery in order. Parameter index N here must match the Nth column in
 * that column list, so adding, removing or reordering a column means changing both methods
 * together.
 */
package com.fenrerix.paired.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.stubs.PairedEntity;

public final class PairedInsertIgnoreAdapter extends EntityInsertionAdapter {

    public PairedInsertIgnoreAdapter(Mdex46Db_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Room passes entities as Object, so a value of any other type fails this cast with a
        // ClassCastException before anything is bound.
        PairedEntity entity = (PairedEntity) o;
        // The key goes into the nullif(?, 0) slot. A key of 0 is written as NULL, while a nonzero
        // key, for example 42, is written as 42.
        statement.bindLong(1, entity.accessMakeMeasurement);
        String str = entity.missValue;
        // Android's bindString does not accept null, so each nullable string field is checked
        // first and bound with bindNull instead. The same pattern repeats for parameters 2 to 8,
        // 10, 14 and 15.
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }
        String str2 = entity.customException;
        if (str2 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str2);
        }
        String str3 = entity.publisherPurposesConsent;
        if (str3 == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, str3);
        }
        String str4 = entity.netSecurity;
        if (str4 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str4);
        }
        String str5 = entity.byteSize;
        if (str5 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str5);
        }
        String str6 = entity.codeQuality;
        if (str6 == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str6);
        }
        String str7 = entity.startOrOnlyVendorId;
        if (str7 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str7);
        }
        // defaultLocale is bound as a number through bindLong, with no null branch.
        statement.bindLong(9, entity.defaultLocale);
        String str8 = entity.fingerprint;
        if (str8 == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, str8);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers of these two
        // columns must map them back the same way.
        statement.bindLong(11, entity.identifierInvalid ? 1L : 0L);
        statement.bindLong(12, entity.langSupport ? 1L : 0L);
        // activity is stored as a number, which lets the delete queries compare it with < and IN.
        statement.bindLong(13, entity.activity);
        String str9 = entity.allowText;
        if (str9 == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, str9);
        }
        String str10 = entity.startIsInvalid;
        if (str10 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str10);
        }
    }

    @Override
    public final String createQuery() {
        // With OR IGNORE, a row that would violate a constraint, such as a duplicate key, is
        // dropped without an error, and any existing row stays unchanged. nullif hands NULL to the
        // key column when the entity's key is 0.
        return "INSERT OR IGNORE INTO `paired` (`access_make_measurement`,`miss_value`,`custom_exception`,`publisher_purposes_consent`,`net_security`,`byte_size`,`code_quality`,`start_or_only_vendor_id`,`default_locale`,`fingerprint`,`identifier_invalid`,`lang_support`,`activity`,`allow_text`,`start_is_invalid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
