/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.dortalix.arrangerkeyboard;

public final class KeyboardStub2 {
}
