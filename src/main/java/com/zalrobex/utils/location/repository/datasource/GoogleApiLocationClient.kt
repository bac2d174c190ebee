/*
 * Adapts the Google Play services fused location provider to ApiLocationClient, wrapping raw
 * Android locations in WrappedLocation tagged with the gms client tag. Continuous updates go
 * through one lazily built LocationCallback that forwards to whatever ApiLocationCallback is
 * stored in the mutable callback field. So requestLocationUpdates must set that field before
 * results arrive, and removeLocationUpdates clears it. Last-location reads block on the provider
 * task, either on the caller's thread or inside doAsync with delivery on the UI thread.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority.HighAccuracy
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority.LowPower
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority.NoPower
import com.zalrobex.utils.location.repository.WrappedLocation
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutionException

/**
 * Google Api Implementation of [ApiLocationClient]
 */
internal class GoogleApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    companion object {
        private const val CLIENT = "gms"
    }

    /**
     * Built on first use, so the provider client is only created once a method touches it.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * One shared instance lets removeLocationUpdates unregister exactly the object that
     * requestLocationUpdates registered; a fresh instance per call would not match on removal.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                // The ?. drops events that arrive after callback has been set back to null.
                callback?.onLocationAvailabilityChange(locationAvailability.isLocationAvailable)
            }

            override fun onLocationResult(locationResult: LocationResult) {
                callback?.onLocationResult(locationResult)
            }
        }
    }

    /**
     * Holds a single listener: a second requestLocationUpdates replaces the first, and removal
     * clears it whichever callback is passed in.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    override val clientTag: String
        get() = CLIENT

    /**
     * Copies each settings field onto the request; maxEvents becomes the number of updates after
     * which the request stops, and expirationDurationInMillis the request's lifetime.
     */
    private fun toLocationRequest(weplanLocationSettings: WeplanLocationSettings): LocationRequest {
        return LocationRequest.create().apply {
            setPriority(toLocationRequestPriority(weplanLocationSettings.priority))
            setInterval(weplanLocationSettings.intervalInMillis)
            setMaxWaitTime(weplanLocationSettings.maxIntervalInMillis)
            setFastestInterval(weplanLocationSettings.minIntervalInMillis)
            setNumUpdates(weplanLocationSettings.maxEvents)
            setExpirationDuration(weplanLocationSettings.expirationDurationInMillis)
        }
    }

    /**
     * An expression when must cover every priority, so adding a priority value forces a mapping
     * here at compile time.
     */
    private fun toLocationRequestPriority(priority: WeplanLocationSettings.LocationPriority): Int = when (priority) {
        NoPower -> LocationRequest.PRIORITY_NO_POWER
        BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        LowPower -> LocationRequest.PRIORITY_LOW_POWER
        HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Last Location Interface
     */
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? = Tasks.await(client.lastLocation)?.let {
        // Tasks.await blocks until the task completes, rethrows task failures as
        // ExecutionException and must not be called on the main thread; a null location yields
        // null rather than a wrapper.
        WrappedLocation(it, CLIENT)
    }

    /**
     * Check if GPS signal is available
     */
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun isLocationAvailable(): Boolean {
        // Reads the task result without waiting; if the task has not finished, this returns false.
        val availabilityTask = client.locationAvailability
        if (!availabilityTask.isSuccessful) return false
        // A successful task can still carry a null result, which is treated as unavailable.
        return (availabilityTask.result)?.isLocationAvailable ?: false
    }

    /**
     * Remove Location update callback
     */
    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        // Clearing the field first stops forwarding at once, before the provider finishes
        // unregistering.
        callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    /**
     * Request Location update
     */
    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<LocationResult>) {
        Logger.info("Request Location Updates -> ${weplanLocationSettings.toJsonString()}")
        callback = locationCallBack
        // With a null looper the provider delivers callbacks on the calling thread's Looper, so
        // the caller needs a thread that has one.
        client.requestLocationUpdates(toLocationRequest(weplanLocationSettings), clientLocationCallback, null)
    }

    /**
     * Location Result Wrapper
     */
    override fun wrap(result: LocationResult, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable {
        // No conversion happens here; the wrapper defers all wrapping until its getters are
        // called.
        return WrappedGoogleLocationResult(result, weplanLocationSettings)
    }

    /**
     * Both views are lazy, so each location is wrapped at most once per result, and only if read.
     */
    private class WrappedGoogleLocationResult(locationResult: LocationResult, override val settings: WeplanLocationSettings) : WeplanLocationResultReadable {
        private val location: WeplanLocation? by lazy {
            // LocationResult.lastLocation may be null; that case is logged and null is returned.
            locationResult.lastLocation?.let { WrappedLocation(it, CLIENT) } ?: let {
                Logger.info("Null Location, would crash here!")
                null
            }
        }

        private val locations: List<WrappedLocation> by lazy {
            // Wraps every location in the batch in order; the last location is wrapped separately,
            // so it and the list's last entry are distinct wrapper objects.
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }

        override fun getLastLocation(): WeplanLocation? = location

        override fun getLocationList(): List<WeplanLocation> = locations
    }

    @RequiresPermission(anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION])
    override fun getLastLocation(callback: WeplanLocationCallback) {
        // The blocking await runs on a background thread, and its result, possibly null, is handed
        // to the callback on the UI thread.
        doAsync {
            val location = Tasks.await(client.lastLocation)?.let {
                WrappedLocation(it, CLIENT)
            }

            uiThread {
                callback.onLatestLocationAvailable(location)
            }
        }
    }
}
