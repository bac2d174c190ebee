/*
 * Builds one SyncController from an Android context, ad configuration, location gate, debug flag,
 * API-version callback and telemetry, and exposes it as a public field. A logger and a
 * connectivity source are created from the same context and passed into that controller. When
 * autoStart is true, the constructor then launches a SessionTask on the default scheduler, handing
 * it this instance.
 */
package com.fenrerix.core;

import android.content.Context;

import com.fenrerix.crash.Telemetry;
import com.fenrerix.crash.block.source.location.LocationGate;
import com.fenrerix.dao4.SyncController;
import com.fenrerix.dao4.network.state.source.ConnectivitySource;
import com.fenrerix.diagnostics.log.Logger;
import com.fenrerix.coroutines.TaskScheduler;
import com.fenrerix.runtime.coroutines.provider.SchedulerProvider;
import com.fenrerix.sensors.advert.config.model.AdvertConfig;

import kotlin.jvm.functions.Function0;

public final class SessionController {
    public final SyncController client;

    public SessionController(
            Context context,
            AdvertConfig adConfig,
            LocationGate locationProvider,
            boolean debugMode,
            Function0 onApiVersionEvent,
            boolean autoStart,
            Telemetry crashGovernor) {
        // Each SessionController creates its own logger and connectivity source rather than
        // sharing them.
        Logger kLogger = new Logger(context);
        ConnectivitySource connectionManager = new ConnectivitySource(context);
        SyncController client = new SyncController(
                context,
                adConfig,
                debugMode,
                locationProvider,
                kLogger,
                connectionManager,
                onApiVersionEvent,
                crashGovernor);
        // The field is assigned before the task is launched below, so it is already set when the
        // task receives this instance.
        this.client = client;
        TaskScheduler scheduler = SchedulerProvider.defaultScheduler();
        if (autoStart) {
            TaskScheduler.launchIn(scheduler, null, new SessionTask(this, null), 3);
        }
    }
}
