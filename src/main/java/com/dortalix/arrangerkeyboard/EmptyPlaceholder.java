/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dortalix.arrangerkeyboard;

public final class EmptyPlaceholder {}
