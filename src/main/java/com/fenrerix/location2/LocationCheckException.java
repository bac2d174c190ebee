/*
 * Declares an IllegalStateException subtype with only the default no-argument constructor.
 */
package com.fenrerix.location2;

public final class LocationCheckException extends IllegalStateException {
}
