/*
 * Declares a marker interface with no members; SyncController keeps one as its source field.
 */
package com.fenrerix.dao4;

public interface SettingsSource {
}
