/*
 * Collects string keys that are each computed lazily by a dedicated builder and cached per
 * instance, alongside accessors that return named values from the PlatformNames singleton. Every
 * builder receives this instance, so a builder can read other keys or names from it when it runs.
 * kotlin's lazy runs each builder at most once, on the first getValue, and later reads return the
 * cached string. The static ...Of helpers read one cached key from an instance passed in
 * explicitly.
 */
package com.fenrerix.f.device.key;

import com.fenrerix.system.device.info.PlatformNames;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SettingsKeys {
    /**
     * The PlatformNames singleton; the getClass calls on it below only null-check it, while the
     * values come from its static members.
     */
    public final PlatformNames constants = PlatformNames.INSTANCE;
    /**
     * LazyKt.lazy with no mode is synchronized, so concurrent first reads run the builder once.
     * Because it is deferred, the builder sees a fully constructed instance.
     */
    public final Lazy simpleKey = LazyKt.lazy(new SimpleKeyBuilder(this));
    public final Lazy rawBuildKey = LazyKt.lazy(new RawBuildKeyBuilder(this));
    public final Lazy rawDeviceKey = LazyKt.lazy(new RawDeviceKeyBuilder(this));
    public final Lazy upperRegionKey = LazyKt.lazy(new UpperRegionKeyBuilder(this));
    public final Lazy upperBrandKey = LazyKt.lazy(new UpperBrandKeyBuilder(this));
    public final Lazy upperLocaleKey = LazyKt.lazy(new UpperLocaleKeyBuilder(this));
    public final Lazy extendedKey = LazyKt.lazy(new ExtendedKeyBuilder(this));
    public final Lazy osVersionKey = LazyKt.lazy(new OsVersionKeyBuilder(this));
    public final Lazy upperModelKey = LazyKt.lazy(new UpperModelKeyBuilder(this));
    public final Lazy hardwareKey = LazyKt.lazy(new HardwareKeyBuilder(this));
    public final Lazy manufacturerKey = LazyKt.lazy(new ManufacturerKeyBuilder(this));
    public final Lazy screenKey = LazyKt.lazy(new ScreenKeyBuilder(this));
    public final Lazy packageNameKey = LazyKt.lazy(new PackageNameBuilder(this));
    public final Lazy upperOsKey = LazyKt.lazy(new UpperOsKeyBuilder(this));

    public static final String rawDeviceKeyOf(SettingsKeys keys) {
        // The first call runs the builder, and later calls return the same cached string.
        return (String) keys.rawDeviceKey.getValue();
    }

    public static final String extendedKeyOf(SettingsKeys keys) {
        return (String) keys.extendedKey.getValue();
    }

    public static final String upperRegionKeyOf(SettingsKeys keys) {
        return (String) keys.upperRegionKey.getValue();
    }

    /** Returns the current platform name with its first character upper-cased. */
    public static final String capitalizedCurrentName(SettingsKeys keys) {
        // Only null-checks the singleton; currentName is a static call.
        keys.constants.getClass();
        String name = PlatformNames.currentName();
        // The first character is upper-cased with Character.toUpperCase and the rest kept as is,
        // so "abc" becomes "Abc". An empty name is returned unchanged, avoiding charAt(0) on an
        // empty string.
        return name.length() > 0 ? Character.toUpperCase(name.charAt(0)) + name.substring(1) : name;
    }

    public static final String upperBrandKeyOf(SettingsKeys keys) {
        return (String) keys.upperBrandKey.getValue();
    }

    public static final String simpleKeyOf(SettingsKeys keys) {
        return (String) keys.simpleKey.getValue();
    }

    public final String formalName() {
        constants.getClass();
        // Returns the static field directly, and nothing about it is cached by this class.
        return PlatformNames.formalName;
    }

    public final String defaultName() {
        constants.getClass();
        return PlatformNames.defaultName;
    }

    public final String fallbackName() {
        constants.getClass();
        return PlatformNames.fallbackName;
    }

    public final String alternateName() {
        constants.getClass();
        return PlatformNames.alternateName;
    }

    public final String legacyName() {
        constants.getClass();
        return PlatformNames.legacyName;
    }

    public final String publicName() {
        constants.getClass();
        return PlatformNames.publicName;
    }

    public final String currentName() {
        constants.getClass();
        // Unlike the field-backed accessors, this calls PlatformNames.currentName each time, so
        // its value is not cached here.
        return PlatformNames.currentName();
    }

    public final String internalName() {
        constants.getClass();
        return PlatformNames.internalName;
    }

    public final String systemName() {
        constants.getClass();
        return PlatformNames.systemName;
    }

    public final String displayName() {
        constants.getClass();
        return PlatformNames.displayName;
    }

    public final String localName() {
        constants.getClass();
        return PlatformNames.localName;
    }

    public final String commonName() {
        constants.getClass();
        return PlatformNames.commonName;
    }

    public final String getUpperLocaleKey() {
        // Built on first access by UpperLocaleKeyBuilder, then cached for this instance.
        return (String) upperLocaleKey.getValue();
    }

    public final String plainName() {
        constants.getClass();
        return PlatformNames.plainName;
    }

    public final String rawName() {
        constants.getClass();
        return PlatformNames.rawName;
    }

    public static final String rawBuildKeyOf(SettingsKeys keys) {
        // Cached after first use, like the other lazy keys.
        return (String) keys.rawBuildKey.getValue();
    }

    public final String baseName() {
        constants.getClass();
        return PlatformNames.baseName;
    }

    public final String secondaryName() {
        constants.getClass();
        return PlatformNames.secondaryName;
    }

    public final String fullName() {
        constants.getClass();
        return PlatformNames.fullName;
    }

    public final String longName() {
        constants.getClass();
        return PlatformNames.longName;
    }

    public final String shortName() {
        constants.getClass();
        return PlatformNames.shortName;
    }

    public final String primaryName() {
        constants.getClass();
        return PlatformNames.primaryName;
    }
}
