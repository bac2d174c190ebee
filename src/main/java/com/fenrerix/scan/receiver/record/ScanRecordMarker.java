/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenrerix.scan.receiver.record;

public final class ScanRecordMarker {
}
