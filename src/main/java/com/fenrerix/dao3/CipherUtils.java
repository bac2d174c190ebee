/*
 * Runs one complete cipher operation per call: a new Cipher for the transformation string is
 * initialised with the given mode and key, then doFinal processes the whole input at once, and
 * every JCA exception propagates to the caller.
 */
package com.fenrerix.dao3;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherUtils {
    public static final byte[] runCipher(int i, Key key, byte[] bArr, String str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance(str);
        instance.init(i, key);
        byte[] doFinal = instance.doFinal(bArr);
        return doFinal;
    }
}
