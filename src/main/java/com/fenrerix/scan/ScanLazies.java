/*
 * Holds seven Kotlin lazy values. Each is computed by its singleton initializer on the first
 * getValue call and is then reused for every later read of that field.
 */
package com.fenrerix.scan;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ScanLazies {
    public final Lazy rssiLazy = LazyKt.lazy(RssiInitializer.INSTANCE);
    public final Lazy deviceLazy = LazyKt.lazy(DeviceInitializer.INSTANCE);
    public final Lazy recordLazy = LazyKt.lazy(RecordInitializer.INSTANCE);
    public final Lazy timestampLazy = LazyKt.lazy(TimestampInitializer.INSTANCE);
    public final Lazy nameLazy = LazyKt.lazy(NameInitializer.INSTANCE);
    public final Lazy addressLazy = LazyKt.lazy(AddressInitializer.INSTANCE);
    public final Lazy uuidLazy = LazyKt.lazy(UuidInitializer.INSTANCE);
}
