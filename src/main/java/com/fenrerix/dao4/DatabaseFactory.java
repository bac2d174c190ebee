/*
 * Opens the app database through DatabaseProvider and wraps the handle in a DaoFactory, so a
 * caller gets a DAO factory from just a Context.
 */
package com.fenrerix.dao4;

import android.content.Context;

import com.fenrerix.DatabaseProvider;
import com.fenrerix.dao3.DaoFactory;
import com.fenrerix.db.Mdex46Db;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class DatabaseFactory {
    public static final DaoFactory createDatabase(Context context) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        Mdex46Db mdex46Db = Mdex46Db.INSTANCE;
        // Nothing here catches errors, so any declared key or cipher exception raised while
        // opening reaches the caller.
        return new DaoFactory(DatabaseProvider.openDatabase(context, true));
    }
}
