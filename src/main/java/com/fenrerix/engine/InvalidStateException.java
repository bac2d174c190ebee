/*
 * Unchecked IllegalStateException subtype that adds no members; callers tell it apart by type.
 */
package com.fenrerix.engine;

public final class InvalidStateException extends IllegalStateException {}
