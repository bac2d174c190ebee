/*
 * Final class with no members, state or behavior.
 */
package com.dortalix.arrangerkeyboard;

public final class KeyboardStub {
}
