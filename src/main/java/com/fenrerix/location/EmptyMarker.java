/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenrerix.location;

public final class EmptyMarker {}
