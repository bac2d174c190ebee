/*
 * Adapts the Huawei fused location provider to the ApiLocationClient interface. A lazily built
 * provider client answers one-shot queries for the last location and for availability by blocking
 * on their tasks. It also offers an async variant that delivers its result on the UI thread.
 * Continuous updates flow through one shared LocationCallback that forwards to whichever
 * ApiLocationCallback is stored in the callback field: requestLocationUpdates sets that field and
 * removeLocationUpdates clears it, so only one listener receives updates at a time. The wrap
 * method exposes raw LocationResult objects as lazily converted WeplanLocation values tagged with
 * the client tag.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

/**
 * Wrapper for com.huawei.hms:location library
 *
 */
internal class HuaweiApiLocationClient(context: Context): ApiLocationClient<LocationResult> {

    companion object {
        /**
         * Tag attached to each WrappedLocation built here and returned by getClientTag.
         */
        private const val CLIENT: String = "hms"
    }

    private val client by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * A single instance is kept because removeLocationUpdates must pass the same object that was
     * registered. It reads the mutable callback field at delivery time, so results arriving after
     * that field is cleared are dropped.
     */
    private val clientLocationCallback : LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationAvailability(huaweiAvailability: LocationAvailability?) {
                huaweiAvailability?.let {
                    // A null availability report is ignored rather than treated as unavailable.
                    callback?.onLocationAvailabilityChange(it.isLocationAvailable)
                }
            }

            override fun onLocationResult(huaweiResult: LocationResult?) {
                huaweiResult?.let {
                    callback?.onLocationResult(it)
                }
            }
        }
    }

    private var callback: ApiLocationCallback<LocationResult>? = null

    /**
     * Maps each settings field one-to-one onto the Huawei request; numUpdates, taken from
     * maxEvents, caps how many results are delivered for this request.
     */
    private fun WeplanLocationSettings.toLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            priority = toLocationRequestPriority(this@toLocationRequest.priority)
            interval = this@toLocationRequest.intervalInMillis
            maxWaitTime = this@toLocationRequest.maxIntervalInMillis
            fastestInterval = this@toLocationRequest.minIntervalInMillis
            numUpdates = this@toLocationRequest.maxEvents
            expirationDuration = this@toLocationRequest.expirationDurationInMillis
        }
    }

    /**
     * The when is exhaustive over the priority enum, so adding a new priority stops compilation
     * until it is mapped here.
     */
    private fun toLocationRequestPriority(priority: WeplanLocationSettings.LocationPriority): Int = when (priority) {
        WeplanLocationSettings.LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        WeplanLocationSettings.LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
        WeplanLocationSettings.LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
    }

    override fun getClientTag(): String = CLIENT

    /**
     * Blocks the calling thread on the last-location task and returns null when the provider has
     * no cached fix.
     */
    override fun getLastLocation(): WeplanLocation? {
        val task = client.lastLocation
        val huaweiLocation = Tasks.await(task)

        return if (huaweiLocation == null) null else WrappedLocation(huaweiLocation, CLIENT)
    }

    override fun isLocationAvailable(): Boolean {
        // Tasks.await blocks the calling thread until the task completes, so this method must
        // not be called from the main thread.
        val huaweiAvailability = Tasks.await(client.locationAvailability)
        // A null availability result counts as unavailable.
        return huaweiAvailability?.isLocationAvailable ?: false
    }

    /**
     * The locationCallback argument is not consulted; whatever callback is currently stored is
     * cleared.
     */
    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        this.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    override fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<LocationResult>) {
        this.callback = locationCallBack
        // Looper.myLooper() is the looper of the calling thread, so the thread that receives
        // updates depends on where this method is called.
        client.requestLocationUpdates(weplanLocationSettings.toLocationRequest(), clientLocationCallback, Looper.myLooper())
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        // The blocking await runs off the main thread, and the result, possibly null, is posted
        // back through uiThread.
        doAsync {
            val task = client.lastLocation

            val huaweiLocation = Tasks.await(task)

            uiThread {
                callback.onLatestLocationAvailable(
                    if (huaweiLocation == null) null else WrappedLocation(huaweiLocation, CLIENT)
                )
            }
        }
    }

    override fun wrap(result: LocationResult, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable {
        return WrappedHuaweiLocationResult(result, weplanLocationSettings)
    }

    /**
     * Both views are built on first access and then cached, so repeated calls return the same
     * objects.
     */
    private class WrappedHuaweiLocationResult(locationResult: LocationResult, override val settings: WeplanLocationSettings): WeplanLocationResultReadable {

        private val location : WeplanLocation by lazy {
            WrappedLocation(locationResult.lastLocation, CLIENT)
        }

        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }

        override fun getLastLocation(): WeplanLocation? {
            return location
        }

        override fun getLocationList(): List<WeplanLocation> {
            return locations
        }
    }
}
