/*
 * Wraps an SQLCipher SupportFactory so that each helper it creates gets a ConsentDatabaseCallback
 * in place of the caller's callback. The original callback and a fixed set of names are passed
 * into that wrapper. create copies the caller's configuration field by field, swaps in the
 * wrapper, and hands the rebuilt configuration to the wrapped factory.
 */
package com.fenrerix.consent.dao;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Set;

import kotlin.collections.SetsKt;

import net.sqlcipher.database.SupportFactory;

public final class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public final SupportSQLiteOpenHelper.Factory delegate;

    public CipherOpenHelperFactory(final SupportFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration config) {
        // Fixed set of fifteen names, passed unchanged to the callback on every create call.
        final Set linkedHashSet = SetsKt.setOf(new String[]{"mdex", "paired", "iab", "decoding", "grant", "consents", "ad", "resolver", "version", "get", "min", "arguments", "timezone", "miss", "value"});
        final SupportSQLiteOpenHelper.Callback existing = config.callback;

        final SupportSQLiteOpenHelper.Callback upgradeAndEncrypt = new ConsentDatabaseCallback(linkedHashSet, existing);

        // Only context, name, the no-backup flag, the data-loss flag and the callback are carried
        // over, and the caller's callback survives only inside the wrapper.
        final SupportSQLiteOpenHelper.Configuration.Builder builder =
                SupportSQLiteOpenHelper.Configuration.Companion.builder(config.context).name(config.name).noBackupDirectory(config.useNoBackupDirectory).allowDataLossOnRecovery(config.allowDataLossOnRecovery).callback(upgradeAndEncrypt);

        SupportSQLiteOpenHelper.Configuration wrappedConfig = builder.build();
        return this.delegate.create(wrappedConfig);
    }
}
