/*
 * Keeps one opened database and a lazily built ResourceReader for a Context. The constructor opens
 * the database eagerly, so building a holder can throw the declared key and cipher exceptions.
 * ResourceReaderLoader builds the reader on the first getStore call, and later calls return that
 * same instance.
 */
package com.fenrerix.dao4;

import android.content.Context;

import com.fenrerix.dao3.DaoFactory;
import com.fenrerix.dao3.store.reader.ResourceReader;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DatabaseHolder {
    public final Context context;
    public final DaoFactory db;
    public final Lazy lazyStore;

    static {
        new DatabaseFactory();
    }

    public DatabaseHolder(Context context) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        this.context = context;
        this.db = DatabaseFactory.createDatabase(context);
        // Kotlin's default lazy is synchronized, so concurrent first calls build one reader, and
        // if the loader throws, the next getStore tries again.
        this.lazyStore = LazyKt.lazy(new ResourceReaderLoader(this));
    }

    public final DaoFactory getDb() {
        return this.db;
    }

    public final ResourceReader getStore() {
        return (ResourceReader) this.lazyStore.getValue();
    }
}
