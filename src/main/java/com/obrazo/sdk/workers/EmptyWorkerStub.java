/*
 * Declares an empty final class with no members or behavior.
 */
package com.obrazo.sdk.workers;

public final class EmptyWorkerStub {
}
