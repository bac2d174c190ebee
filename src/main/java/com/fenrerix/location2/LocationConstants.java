/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.fenrerix.location2;

public final class LocationConstants {
}
