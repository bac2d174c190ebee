package com.fenrerix.dao;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Forwards each location fix into a coroutine channel.
 */
public final class LocationChannelListener implements LocationListener {

    public final ProducerScope scope;

    public LocationChannelListener(ProducerScope scope) {
        this.scope = scope;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // offer never blocks the callback thread; if the channel is full the fix is dropped and
        // the result ignored.
        this.scope.offer(location);
    }

    /**
     * Provider and status changes are not forwarded; only fixes reach the channel.
     */
    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
