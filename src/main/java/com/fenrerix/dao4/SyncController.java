/*
 * Holds the context, advert config, enabled flag, gate, clock, source and two callbacks. It builds
 * its collaborators lazily, most of them from this object, so none is created until first used.
 * getSettingsStore and getNetworkMonitor expose two of those cached values. runSync runs a
 * SyncBlock, built from the metric source and this controller, inside a coroutine scope and
 * follows the suspend calling convention.
 */
package com.fenrerix.dao4;

import android.content.Context;

import com.fenrerix.dao4.network.connection.source.ConnectivitySource;
import com.fenrerix.core.flow.MetricSource;
import com.fenrerix.platform.advert.config.model.AdvertConfig;
import com.fenrerix.platform.device.SettingsStore;
import com.fenrerix.k.t.connectivity.NetworkMonitor;
import com.fenrerix.crash.Telemetry;
import com.fenrerix.crash.block.source.location.LocationGate;
import com.fenrerix.timing.Clock;
import com.fenrerix.timing.logging.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScopeKt;

public final class SyncController {
    public final Context context;
    public final AdvertConfig config;
    public final boolean enabled;
    public final LocationGate dataStore;
    public final Clock repository;
    public final SettingsSource source;
    public final Function0 onComplete;
    public final Function3 handler;

    public SyncController(Context context, AdvertConfig config, boolean enabled, LocationGate dataStore, Logger repository, ConnectivitySource source, Function0 onComplete, Telemetry handler) {
        this.context = context;
        this.config = config;
        this.enabled = enabled;
        this.dataStore = dataStore;
        this.repository = repository;
        this.source = source;
        this.onComplete = onComplete;
        this.handler = handler;
    }

    /**
     * Field initialisers run before the constructor body even though they appear after it, so
     * these initialiser objects are created before the fields above are set. Each Lazy waits until
     * its first getValue, after construction, to run its initialiser.
     */
    public final Lazy settingsLazy = LazyKt.lazy(new SettingsInitializer(this));
    public final Lazy databaseLazy = LazyKt.lazy(DatabaseInitializer.INSTANCE);
    public final Lazy workerLazy = LazyKt.lazy(new WorkerInitializer(this));
    public final Lazy cacheLazy = LazyKt.lazy(new CacheInitializer(this));
    public final Lazy clientLazy = LazyKt.lazy(new ClientInitializer(this));
    public final Lazy queueLazy = LazyKt.lazy(new QueueInitializer(this));
    public final Lazy schedulerLazy = LazyKt.lazy(new SchedulerInitializer(this));
    public final Lazy retryLazy = LazyKt.lazy(new RetryInitializer(this));
    public final Lazy listenerLazy = LazyKt.lazy(new ListenerInitializer(this));
    public final Lazy timerLazy = LazyKt.lazy(new TimerInitializer(this));
    public final Lazy statusLazy = LazyKt.lazy(new StatusInitializer(this));
    public final Lazy logLazy = LazyKt.lazy(new LogInitializer(this));
    public final Lazy firstLazy = LazyKt.lazy(new FirstInitializer(this));

    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Returns the value of clientLazy, which is built on the first call and cached for later ones.
     */
    public final SettingsStore getSettingsStore() {
        return (SettingsStore) clientLazy.getValue();
    }

    public final NetworkMonitor getNetworkMonitor() {
        return (NetworkMonitor) cacheLazy.getValue();
    }

    public final Object runSync(MetricSource metricSource, Continuation continuation) {
        // coroutineScope completes only after every child launched in the block has finished. If
        // it suspends, COROUTINE_SUSPENDED is passed up so the caller resumes later through
        // continuation. Otherwise the block has finished and Unit is returned.
        Object coroutineScope = CoroutineScopeKt.coroutineScope(new SyncBlock(metricSource, this, CoroutineTask.INSTANCE, null), continuation);
        if (coroutineScope == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return coroutineScope;
        }
        return Unit.INSTANCE;
    }
}
