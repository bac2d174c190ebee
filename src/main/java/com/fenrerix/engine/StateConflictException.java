/*
 * IllegalStateException subtype with no fields, message or constructor of its own.
 */
package com.fenrerix.engine;

public final class StateConflictException extends IllegalStateException {}
