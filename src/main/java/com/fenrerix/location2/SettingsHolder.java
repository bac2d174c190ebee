package com.fenrerix.location2;

/**
 * Final class with no members; it holds no settings state.
 */
public final class SettingsHolder {
}
