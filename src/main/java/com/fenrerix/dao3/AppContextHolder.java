/*
 * Holds the application-wide Context and a lazily built helper; initialize must run before
 * appContext is read, storing the application context and installing DefaultCache.INSTANCE as
 * CacheHolder's cache.
 */
package com.fenrerix.dao3;

import android.content.Context;

import com.fenrerix.crash.CacheHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AppContextHolder {
    public static volatile Context appContext;
    public static final Lazy lazyHelper = LazyKt.lazy(LazyHelperInitializer.INSTANCE);

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();

        CacheHolder.cache = DefaultCache.INSTANCE;
    }
}
