/*
 * Pulls real device locations out of a location update intent and turns a single Location into a
 * SessionConfig record. getLocationsFromIntent tries a fused LocationResult first, then a
 * "location" parcelable extra, and otherwise yields an empty list. Every branch ends in the same
 * mock filter, so the returned list never holds mock fixes. toLocationFix rejects null or mock
 * input and records optional readings as null when the Location lacks them.
 */
package com.fenrerix.location;

import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.LocationResult;
import com.fenrerix.model.session.SessionConfig;
import com.fenrerix.system.device.info.time.ElapsedClock;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class LocationHelper {

    public static final boolean isMockLocation(Location location) {
        // isMock exists from API 31, and earlier levels use isFromMockProvider instead.
        if (Build.VERSION.SDK_INT >= 31) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }

    public static final ArrayList getLocationsFromIntent(Intent intent) {
        List list;
        // A fused result takes priority, so a "location" extra in the same intent is ignored.
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                Iterable locations = CollectionsKt.filterNotNull(result.getLocations());
                ArrayList realLocations = new ArrayList<>();
                list = realLocations;
                for (Location location : (Iterable<Location>) locations) {
                    // The double negation clears mock locations, so only real ones reach the add
                    // below.
                    if (!(!LocationHelper.isMockLocation(location))) {
                        location = null;
                    }
                    if (location != null) {
                        realLocations.add(location);
                    }
                }
            } else {
                // extractResult can return null even after hasResult, and that case falls back to
                // an empty list.
                list = null;
            }
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
        } else if (intent.hasExtra("location")) {
            // The typed getParcelableExtra exists from API 33. listOfNotNull gives an empty list
            // when the extra's value is null.
            list = CollectionsKt.listOfNotNull((Location) ((Build.VERSION.SDK_INT >= 33) ? intent.getParcelableExtra("location", Location.class) : intent.getParcelableExtra("location")));
        } else {
            list = CollectionsKt.emptyList();
        }

        // Mock locations are dropped from every source before returning
        ArrayList filtered = new ArrayList<>();
        // The fused branch was already filtered, but this pass is what removes mock fixes from the
        // extra-based path.
        for (Location location : (List<Location>) list) {
            if (!(!LocationHelper.isMockLocation(location))) {
                location = null;
            }
            if (location != null) {
                filtered.add(location);
            }
        }
        return filtered;
    }

    public static final SessionConfig toLocationFix(Location f, long elapsedRealtimeMs) {
        // A mock fix yields null, just as a missing one does, so callers cannot tell the two cases
        // apart.
        if (f == null || LocationHelper.isMockLocation(f)) {
            return null;
        }
        // The first argument is always 0. elapsedRealtimeMs is passed both raw and through
        // ElapsedClock.from, and a null provider becomes "".
        return new SessionConfig(0L, elapsedRealtimeMs, f.getTime(), f.getLatitude(), f.getLongitude(),
                f.getProvider() != null ? f.getProvider() : "", f.hasAltitude() ? f.getAltitude() : null,
                f.hasBearing() ? f.getBearing() : null, f.hasSpeed() ? f.getSpeed() : null,
                f.hasAccuracy() ? f.getAccuracy() : null,
                (Build.VERSION.SDK_INT >= 26 && f.hasVerticalAccuracy()) ? f.getVerticalAccuracyMeters() : null,
                false, ElapsedClock.from(elapsedRealtimeMs));
    }
}
