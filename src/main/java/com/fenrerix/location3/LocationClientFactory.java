package com.fenrerix.location3;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.fenrerix.f.device.key.SettingsKeys;
import com.fenrerix.location2.FusedLocationClient;
import com.fenrerix.location2.NoOpLocationClient;
import com.fenrerix.location2.ReflectiveLocationClient;

/**
 * Chooses the location client for the current process.
 *
 * <p>Returns a no-op client when {@link LocationAvailabilityCheck} fails, the fused client when the
 * Play services location API can be loaded, and the reflective client when loading it raises an
 * {@link IncompatibleClassChangeError}.
 */
public final class LocationClientFactory {

    public static LocationClient create(Context context) {
        // When the check fails, no Play services call is made at all.
        if (!((Boolean) new LocationAvailabilityCheck(context).invoke()).booleanValue()) {
            return new NoOpLocationClient();
        }
        try {
            FusedLocationProviderClient fusedProviderClient = LocationServices.getFusedLocationProviderClient(context);
            try {
                // Called only to probe the API; a missing location permission raises
                // SecurityException, which still counts as a usable fused client.
                fusedProviderClient.getLastLocation();
            } catch (SecurityException ignored) {
            }
            return new FusedLocationClient(fusedProviderClient);
        } catch (IncompatibleClassChangeError ignored) {
            return new ReflectiveLocationClient(context, new SettingsKeys());
        }
    }
}
