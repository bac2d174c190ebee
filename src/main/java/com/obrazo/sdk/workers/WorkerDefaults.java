/*
 * Declares an empty final class with no members.
 */
package com.obrazo.sdk.workers;

public final class WorkerDefaults {
}
