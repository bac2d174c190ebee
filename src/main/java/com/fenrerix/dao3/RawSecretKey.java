/*
 * SecretKey that returns the algorithm, format and byte array given to its constructor; the array
 * is stored and returned without copying, so later changes to it show through the key.
 */
package com.fenrerix.dao3;

import javax.crypto.SecretKey;

public final class RawSecretKey implements SecretKey {
    public final String algorithm;
    public final byte[] encoded;
    public final String format;

    public RawSecretKey(String str, String str2, byte[] bArr) {
        this.algorithm = str;
        this.format = str2;
        this.encoded = bArr;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        return this.encoded;
    }

    @Override // java.security.Key
    public final String getFormat() {
        return this.format;
    }
}
