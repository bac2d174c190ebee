/*
 * A Room insertion adapter that writes PairedEntity objects into the paired table and overwrites
 * any row they conflict with. Its bind fills the 15 placeholders in the same order as the column
 * list in createQuery. The code is identical to PairedInsertIgnoreAdapter except for the conflict
 * clause, so any change to the columns must be made in both adapters.
 */
package com.fenrerix.paired.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrerix.db.Mdex46Db_Impl;
import com.fenrerix.stubs.PairedEntity;

public final class PairedInsertReplaceAdapter extends EntityInsertionAdapter {
    public PairedInsertReplaceAdapter(Mdex46Db_Impl mdex46Db_Impl) {
        super(mdex46Db_Impl);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast assumes Room hands over only PairedEntity objects. Any other type throws
        // ClassCastException here.
        PairedEntity pairedEntity = (PairedEntity) obj;
        // Parameter 1 feeds nullif(?, 0). An unset key of 0 reaches the table as NULL, and any
        // other value is stored as it is.
        supportSQLiteStatement.bindLong(1, pairedEntity.accessMakeMeasurement);
        // A null string is bound with bindNull because bindString rejects null. Every later
        // nullable string field follows the same check.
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
        // defaultLocale is a numeric column and is bound with bindLong, so it has no null case.
        supportSQLiteStatement.bindLong(9, pairedEntity.defaultLocale);
        String str8 = pairedEntity.fingerprint;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str8);
        }
        // The two flags become 1 for true and 0 for false, since SQLite has no boolean storage
        // class.
        supportSQLiteStatement.bindLong(11, pairedEntity.identifierInvalid ? 1L : 0L);
        supportSQLiteStatement.bindLong(12, pairedEntity.langSupport ? 1L : 0L);
        // activity is bound as a number, the value that DeletePairedByActivityBelowQuery and
        // DeletePairedByActivityInQuery later compare against.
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
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR REPLACE, a row whose unique or key value matches the new one is deleted first
        // and the new row is then inserted. All of the old row's columns are lost, not just the
        // ones that changed.
        return "INSERT OR REPLACE INTO `paired` (`access_make_measurement`,`miss_value`,`custom_exception`,`publisher_purposes_consent`,`net_security`,`byte_size`,`code_quality`,`start_or_only_vendor_id`,`default_locale`,`fingerprint`,`identifier_invalid`,`lang_support`,`activity`,`allow_text`,`start_is_invalid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
