/*
 * Holds a SharedPreferences instance next to string settings, each computed on first access by a
 * Kotlin Lazy and cached afterwards. The key prefix is static and shared across instances. The
 * other settings are per instance, and the app name and version initialisers receive this object.
 * buildKey joins the cached timestamp value and a priority level.
 */
package com.fenrerix.dao4;

import android.content.SharedPreferences;

import com.fenrerix.dao3.PriorityLevel;
import com.fenrerix.dao3.resources.reader.ResourceReader;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PrefsSettings implements ResourceReader {
    /**
     * Because this is static, KeyFormatter reads the same value without needing an instance.
     */
    public static final Lazy keyPrefix = LazyKt.lazy(KeyPrefixInitializer.INSTANCE);
    public final SharedPreferences prefs;
    public final Lazy saltLazy = LazyKt.lazy(SaltInitializer.INSTANCE);
    public final Lazy appNameLazy = LazyKt.lazy(new AppNameInitializer(this));
    public final Lazy appIdLazy = LazyKt.lazy(AppIdInitializer.INSTANCE);
    public final Lazy versionLazy = LazyKt.lazy(new VersionInitializer(this));
    public final Lazy regionLazy = LazyKt.lazy(RegionInitializer.INSTANCE);
    public final Lazy timezoneLazy = LazyKt.lazy(TimezoneInitializer.INSTANCE);
    public final Lazy languageLazy = LazyKt.lazy(LanguageInitializer.INSTANCE);
    public final Lazy deviceModelLazy = LazyKt.lazy(DeviceModelInitializer.INSTANCE);
    public final Lazy buildLazy = LazyKt.lazy(BuildInitializer.INSTANCE);
    public final Lazy osVersionLazy = LazyKt.lazy(OsVersionInitializer.INSTANCE);
    public final Lazy timestampLazy = LazyKt.lazy(TimestampInitializer.INSTANCE);
    public final Lazy variantLazy = LazyKt.lazy(VariantInitializer.INSTANCE);

    public PrefsSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final String getSalt() {
        return (String) this.saltLazy.getValue();
    }

    public final String getAppId() {
        return (String) this.appIdLazy.getValue();
    }

    public final String buildKey(PriorityLevel priorityLevel) {
        // For a timestamp value T and level 2 this gives T_2. The timestamp is computed only once,
        // so every key built by one instance shares it.
        return ((String) this.timestampLazy.getValue()) + "_" + priorityLevel.getLevel();
    }
}
