/*
 * Implements each LocationClient operation as a Task that is already complete with a null result,
 * ignoring every argument. Callers can attach listeners to these tasks or await them without any
 * location provider, and the tasks never fail.
 */
package com.fenrerix.location2;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.fenrerix.dao.LocationChannelCallback;
import com.fenrerix.engine.video.LocationRequestConfig;
import com.fenrerix.location3.LocationClient;

public final class NoOpLocationClient implements LocationClient {
    @Override
    public Task flushLocations() {
        return Tasks.forResult(null);
    }

    @Override
    public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
        return Tasks.forResult(null);
    }

    @Override
    public Task getLastLocation() {
        // Callers must handle null here as "no last known location".
        return Tasks.forResult(null);
    }

    @Override
    public Task removeLocationUpdates(PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    @Override
    public Task removeLocationCallback(LocationChannelCallback callback) {
        return Tasks.forResult(null);
    }

    @Override
    public Task requestLocationUpdatesWithIntent(LocationRequestConfig config, PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    @Override
    public Task requestLocationUpdates(LocationRequestConfig config, LocationChannelCallback callback, Looper looper) {
        // No updates are ever delivered, so the callback passed here is never invoked, and a later
        // removal simply succeeds.
        return Tasks.forResult(null);
    }
}
