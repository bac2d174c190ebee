/*
 * Unchecked IllegalArgumentException subtype that adds no fields or behaviour.
 */
package com.fenrerix.engine.data.filter;

public final class IllegalFilterArgumentException extends IllegalArgumentException {}
