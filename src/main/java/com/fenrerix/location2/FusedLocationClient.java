/*
 * Implements LocationClient by passing each call straight to a FusedLocationProviderClient and
 * returning its Task untouched. Only the two update-request methods do more than delegate. Each
 * one translates a LocationRequestConfig into a LocationRequest through the builder, then
 * registers either a PendingIntent or a callback with a looper. Both translations are identical,
 * so any change to how config fields map must be made in both.
 */
package com.fenrerix.location2;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.fenrerix.common.errors.LocationException;
import com.fenrerix.dao.LocationChannelCallback;
import com.fenrerix.engine.video.LocationRequestConfig;
import com.fenrerix.location3.LocationClient;

public final class FusedLocationClient implements LocationClient {
    /**
     * Play services client that receives every delegated call; it is final and fixed at
     * construction.
     */
    public final FusedLocationProviderClient client;

    public FusedLocationClient(FusedLocationProviderClient fusedLocationProviderClient) {
        client = fusedLocationProviderClient;
    }

    @Override
    public Task flushLocations() {
        return client.flushLocations();
    }

    @Override
    public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
        return client.getCurrentLocation(priority, cancellationToken);
    }

    @Override
    public Task getLastLocation() {
        return client.getLastLocation();
    }

    @Override
    public Task removeLocationUpdates(PendingIntent pendingIntent) {
        return client.removeLocationUpdates(pendingIntent);
    }

    @Override
    public Task removeLocationCallback(LocationChannelCallback callback) {
        // This uses the callback overload of removeLocationUpdates. Removal only takes effect for
        // the same callback object that was registered through requestLocationUpdates.
        return client.removeLocationUpdates(callback);
    }

    @Override
    public Task requestLocationUpdatesWithIntent(LocationRequestConfig config, PendingIntent pendingIntent) {
        FusedLocationProviderClient fusedClient = client;
        LocationRequest locationRequest = null;
        try {
            // The builder is seeded with the interval. For example, intervalMillis 10000 with
            // minUpdateIntervalMillis 5000 asks for updates about every 10 s but accepts them as
            // often as every 5 s.
            LocationRequest.Builder builder = new LocationRequest.Builder(config.intervalMillis);
            builder.setIntervalMillis(config.intervalMillis);
            builder.setMinUpdateIntervalMillis(config.minUpdateIntervalMillis);
            builder.setMinUpdateDistanceMeters(config.minUpdateDistanceMeters);
            builder.setPriority(config.priority);
            builder.setMaxUpdateDelayMillis(config.maxUpdateDelayMillis);
            Number duration = config.durationMillis;
            // durationMillis and maxUpdates are optional. A null leaves the builder's default in
            // place instead of passing zero.
            if (duration != null) {
                builder.setDurationMillis(duration.longValue());
            }
            Number maxUpdates = config.maxUpdates;
            if (maxUpdates != null) {
                // intValue truncates, so 2.9 becomes 2 and a long above Integer.MAX_VALUE wraps to
                // a different count.
                builder.setMaxUpdates(maxUpdates.intValue());
            }
            locationRequest = builder.build();
        } catch (Exception e) {
            // A ClassNotFoundException is wrapped in LocationException. Any other exception
            // propagates unchanged, and no registration is attempted.
            if (e instanceof ClassNotFoundException) {
                throw new LocationException((ClassNotFoundException) e);
            }
            throw e;
        }
        // Registration happens only after the request has been built; results go to the
        // PendingIntent's target.
        return fusedClient.requestLocationUpdates(locationRequest, pendingIntent);
    }

    @Override
    public Task requestLocationUpdates(LocationRequestConfig config, LocationChannelCallback callback, Looper looper) {
        // Same config-to-request mapping as requestLocationUpdatesWithIntent; only the
        // registration target differs.
        FusedLocationProviderClient fusedClient = client;
        LocationRequest locationRequest = null;
        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(config.intervalMillis);
            builder.setIntervalMillis(config.intervalMillis);
            builder.setMinUpdateIntervalMillis(config.minUpdateIntervalMillis);
            builder.setMinUpdateDistanceMeters(config.minUpdateDistanceMeters);
            builder.setPriority(config.priority);
            builder.setMaxUpdateDelayMillis(config.maxUpdateDelayMillis);
            Number duration = config.durationMillis;
            if (duration != null) {
                builder.setDurationMillis(duration.longValue());
            }
            Number maxUpdates = config.maxUpdates;
            if (maxUpdates != null) {
                builder.setMaxUpdates(maxUpdates.intValue());
            }
            locationRequest = builder.build();
        } catch (Exception e) {
            if (e instanceof ClassNotFoundException) {
                throw new LocationException((ClassNotFoundException) e);
            }
            throw e;
        }
        // Updates are delivered to the callback on the given looper's thread.
        return fusedClient.requestLocationUpdates(locationRequest, callback, looper);
    }
}
