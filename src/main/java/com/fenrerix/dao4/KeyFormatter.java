/*
 * Forms a key by appending the given integer to the shared, lazily computed key prefix.
 */
package com.fenrerix.dao4;

public abstract class KeyFormatter {
    public static String format(int i) {
        return (String) PrefsSettings.keyPrefix.getValue() + i;
    }
}
