/*
 * A RecordStore subclass whose save, delete and list overrides all throw
 * UnsupportedOperationException, so no paired record can be written, removed or read through it.
 * It still creates a LockedCache when constructed and holds a Kotlin lazy value whose provider
 * runs only when that value is first read.
 */
package com.fenrerix.f.settings;

import com.fenrerix.crash.LockedCache;
import com.fenrerix.dao4.RecordStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PairedRecordSource extends RecordStore {

    public final LockedCache store = new LockedCache();
    /**
     * Kotlin's default lazy is synchronized, so PairedRecordsProvider.INSTANCE is invoked at most
     * once, on the first read of the value, even if several threads read it at the same time.
     */
    public final Lazy lazyRecords = LazyKt.lazy(PairedRecordsProvider.INSTANCE);

    // This store does not support any record operation.
    @Override
    public final int saveAll(ArrayList paired) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int deleteByMeasurement(long accessMakeMeasurement) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List listRecords(int limit) {
        throw new UnsupportedOperationException();
    }
}
