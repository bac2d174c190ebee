/*
 * Memberless IllegalStateException subtype that lets catch blocks separate it from other
 * illegal-state errors.
 */
package com.fenrerix.support.pending.errors;

public final class PipelineStateException extends IllegalStateException {}
