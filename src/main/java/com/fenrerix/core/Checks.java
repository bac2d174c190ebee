/*
 * Holds a static test for whether a long value is zero or greater.
 */
package com.fenrerix.core;

public abstract class Checks {
    public static final boolean isNonNegative(long value) {
        return value >= 0;
    }
}
