package com.fenrerix.data.holder;

import com.fenrerix.dao.DeferredPair;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds one lazily created DeferredPair shared process-wide.
 */
public abstract class InstanceHolder {

    /**
     * Built on first getInstance call; kotlin's default lazy is synchronized, so every caller gets
     * the same instance.
     */
    public static final Lazy instanceLazy = LazyKt.lazy(DeferredPairFactory.instance);

    public static final DeferredPair getInstance() {
        return (DeferredPair) instanceLazy.getValue();
    }
}
