/*
 * Declares an unchecked IllegalStateException subtype with no added members.
 */
package com.fenrerix.core;

public final class StateErrorA extends IllegalStateException {
}
