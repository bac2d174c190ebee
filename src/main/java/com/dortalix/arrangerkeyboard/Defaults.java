/*
 * Declares an empty final class with no members in the app package.
 */
package com.dortalix.arrangerkeyboard;

public final class Defaults {}
