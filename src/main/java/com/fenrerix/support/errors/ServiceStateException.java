/*
 * Memberless IllegalStateException subtype that catch blocks can tell apart from other
 * illegal-state errors.
 */
package com.fenrerix.support.errors;

public final class ServiceStateException extends IllegalStateException {}
