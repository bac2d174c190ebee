package com.quabebex.client.datacollectors

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource

/**
 * Wraps the fused location provider and reports every outcome through exactly one of the two
 * callbacks.
 */
class LocationCollector(private val context: Context) {
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Retrieves the current location of the device.
     *
     * @param successCallback A function that will be invoked with the fetched location on success.
     * @param failureCallback A function that will be invoked with the exception on failure.
     */
    fun getCurrentLocation(
        successCallback: (Location) -> Unit,
        failureCallback: (Exception) -> Unit
    ) {
        // The token is never cancelled, so the request runs until the provider completes it.
        val cancellationTokenSource = CancellationTokenSource()

        // Ensuring the ACCESS_FINE_LOCATION permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val exception = SecurityException("Permission ACCESS_FINE_LOCATION is not granted")
            // The log tag is shared with the other location method so both failures appear under
            // one filter.
            Log.e("TgSdkMeasurementManager", "getCurrentLocation: Permission not granted.", exception)
            failureCallback(exception)
            // Returning here keeps the provider call from being made without the permission, which
            // would throw instead of reaching the failure callback.
            return
        }

        val request = fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token,
        )

        // A successful task can still carry a null location, so null is routed to the failure
        // callback instead of success.
        request.addOnSuccessListener { location: Location? ->
            if (location != null) {
                successCallback(location)
            } else {
                failureCallback(Exception("Current location is unavailable"))
            }
        }
            .addOnFailureListener { exception ->
                Log.e("TgSdkMeasurementManager", "getCurrentLocation: Failed to fetch location.", exception)
                // The original exception is kept as the cause so the caller can inspect the
                // underlying error.
                failureCallback(Exception("Failed to fetch current location: ${exception.message}", exception))
            }
    }

    /**
     * Retrieves the last known location of the device.
     *
     * @param successCallback A function that will be invoked with the fetched location on success.
     * @param failureCallback A function that will be invoked with the exception on failure.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(
        successCallback: (Location) -> Unit,
        failureCallback: (Exception) -> Unit
    ) {
        // Ensuring the ACCESS_FINE_LOCATION permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val exception = SecurityException("Permission ACCESS_FINE_LOCATION is not granted")
            Log.e(
                "TgSdkMeasurementManager",
                "getLastKnownLocation: Permission not granted.",
                exception
            )
            failureCallback(exception)
            return
        }

        // Returns a cached fix without a new request, so it may be stale or null when no fix has
        // been recorded yet.
        val request = fusedLocationClient.lastLocation

        request.addOnSuccessListener { location: Location? ->
            if (location != null) {
                successCallback(location)
            } else {
                failureCallback(Exception("Last known location is unavailable"))
            }
        }
            .addOnFailureListener { exception ->
                Log.e(
                    "TgSdkMeasurementManager",
                    "getLastKnownLocation: Failed to fetch last known location.",
                    exception
                )
                failureCallback(Exception("Failed to fetch last known location: ${exception.message}", exception))
            }
    }
}
