/*
 * Puts a generic location client behind the repository interface, checking permission through the
 * delegated checker before every location query and update request. Listeners share one list and
 * one lazily built callback: the first listener added starts client updates, removing the last
 * stops them, and each raw result is wrapped with the current settings and sent to all listeners.
 * Settings are loaded from the data source once and then cached; an update writes through and
 * restarts active updates. Update requests are built in a background task and then sent to the
 * client through uiThread.
 */
package com.zalrobex.utils.location.repository

import android.annotation.SuppressLint
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.datasource.ApiLocationCallback
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.ClientPermissionChecker
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.ExecutionException

class ApiLocationRepository<T : Any> internal constructor(
    permissionChecker: ClientPermissionChecker,
    internal val client: ApiLocationClient<T>,
    private val locationSettingsDataSource: LocationSettingsDataSource<WeplanLocationSettings>
) : WeplanLocationRepository,
    ClientPermissionChecker by permissionChecker {

    /**
     * Stays null until currentSettings is first read or updateSettings assigns it.
     */
    private var cachedSettings: WeplanLocationSettings? = null

    override val clientTag: String
        get() = client.clientTag

    override val currentSettings: WeplanLocationSettings
        /**
         * Synchronized so that concurrent first reads load from the data source only once.
         */
        @Synchronized get() {
            if (cachedSettings == null) {
                cachedSettings = locationSettingsDataSource.get()
            }
            return cachedSettings!!
        }

    internal val listeners: MutableList<WeplanLocationResultListener> by lazy { mutableListOf<WeplanLocationResultListener>() }

    /**
     * The same callback instance is passed to every request and removal call on the client.
     */
    internal val locationCallback: ApiLocationCallback<T> by lazy {
        object : ApiLocationCallback<T> {
            override fun onLocationAvailabilityChange(isAvailable: Boolean) {
                listeners.forEach { it.onLocationAvailabilityChange(isAvailable) }
            }

            override fun onLocationResult(data: T) {
                // Each result is wrapped once, with the settings in effect when it arrives, and
                // every listener receives that same object.
                val readableData = client.wrap(data, currentSettings)
                listeners.forEach { it.onLocationResult(readableData) }
            }
        }
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        // Without permission the callback gets null at once and the client is not called.
        if (hasLocationPermission()) client.getLastLocation(callback)
        else callback.onLatestLocationAvailable(null)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? {
        return if (hasLocationPermission()) client.getLastLocation()
        else null
    }

    override fun isLocationAvailable(): Boolean {
        return if (hasLocationPermission()) client.isLocationAvailable()
        else false
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        listeners.remove(listener)

        // Updates stop only when no listeners remain, so this also runs when a listener that was
        // never added is removed from an empty list.
        if (listeners.isEmpty()) {
            client.removeLocationUpdates(locationCallback)
        }
    }

    override fun transferTo(locationRepository: WeplanLocationRepository) {
        listeners.forEach {
            locationRepository.addLocationListener(it)
        }
        // After the move this repository holds no listeners, so its own location updates are
        // removed here.
        listeners.clear()
        client.removeLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    override fun updateSettings(settings: WeplanLocationSettings) {
        locationSettingsDataSource.update(settings)
        cachedSettings = settings
        // Updates are restarted only if they are already running. Removing them first means the
        // new request replaces the old one instead of running alongside it.
        if (this.hasLocationPermission() && listeners.isNotEmpty()) {
            client.removeLocationUpdates(locationCallback)

            Logger.tag("ProfiledLocation").info("Requesting Location updates (settings)")
            Logger.tag("ProfiledLocation").info("Setting $settings")
            doAsync {
                uiThread {
                    // By this point currentSettings returns the newly cached value.
                    client.requestLocationUpdates(currentSettings, locationCallback)
                }
            }
        }

        Logger.info("Updating LocationSettings to: ${settings.toJsonString()}")
    }

    @SuppressLint("MissingPermission")
    override fun addLocationListener(listener: WeplanLocationResultListener) {
        // Without permission the listener is dropped silently and is not stored.
        if (this.hasLocationPermission()) {
            // Duplicates are allowed, so a listener added twice is notified twice for each result.
            listeners.add(listener)

            // A size of 1 means this is the first listener and updates start now. For example, a
            // second listener shares the updates that are already running.
            if (listeners.size == 1) {
                doAsync {
                    // Settings are read inside the background task because the first read may go
                    // to the data source.
                    val settings = currentSettings
                    Logger.tag("ProfiledLocation").info("Requesting Location updates (first)")
                    uiThread {
                        client.requestLocationUpdates(settings, locationCallback)
                    }
                }
            }
        }
    }
}
