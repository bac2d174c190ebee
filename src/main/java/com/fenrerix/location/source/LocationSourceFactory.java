/*
 * Builds a LocationDataSource from the given LocationClient and a LocationManagerWrapper around
 * the system location service.
 */
package com.fenrerix.location.source;

import android.content.Context;
import android.location.LocationManager;

import com.fenrerix.sensors.LocationManagerWrapper;
import com.fenrerix.dao.LocationDataSource;
import com.fenrerix.location3.LocationClient;

public final class LocationSourceFactory {

    public static LocationDataSource createLocationSource(Context context, LocationClient locationClient) {
        Object systemService = context.getSystemService("location");
        // If getSystemService returns null or another type, the wrapper receives null rather than
        // the cast throwing, so the wrapper must handle a missing manager.
        LocationManagerWrapper locationManagerWrapper = new LocationManagerWrapper((LocationManager) (systemService instanceof LocationManager ? (LocationManager) systemService : null));
        return new LocationDataSource(locationClient, locationManagerWrapper);
    }
}
