/*
 * Contract shared by the location client implementations: each call returns a Task at once and
 * completes it later. Updates arrive either through a callback on a given Looper or through a
 * PendingIntent. Each route has its own removal call, which takes the same callback or intent.
 */
package com.fenrerix.location3;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.fenrerix.dao.LocationChannelCallback;
import com.fenrerix.engine.video.LocationRequestConfig;

/**
 * Asynchronous adapter over the location APIs, with fused, reflective and no-op implementations.
 */
public interface LocationClient {
    Task<Void> flushLocations();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task<Void> requestLocationUpdates(
            LocationRequestConfig request,
            LocationChannelCallback locationChannelCallback,
            Looper looper);

    Task<Void> requestLocationUpdatesWithIntent(
            LocationRequestConfig request,
            PendingIntent intent);

    Task<Void> removeLocationCallback(LocationChannelCallback locationChannelCallback);

    Task<Void> removeLocationUpdates(PendingIntent intent);

}
