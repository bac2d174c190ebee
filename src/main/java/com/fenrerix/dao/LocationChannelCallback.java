package com.fenrerix.dao;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

public final class LocationChannelCallback extends LocationCallback {

    public final ProducerScope scope;

    public LocationChannelCallback(ProducerScope scope) {
        this.scope = scope;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Collection locations = locationResult.getLocations();
        // A null or empty batch is skipped so no empty element reaches the channel.
        if (locations == null) {
            return;
        }
        if (!locations.isEmpty()) {
            // The whole batch is sent as one element; a failed send closes the channel.
            SendChannel channel = this.scope;
            try {
                channel.offer(locations);
            } catch (Throwable failure) {
                channel.close(failure);
            }
        }
    }
}
