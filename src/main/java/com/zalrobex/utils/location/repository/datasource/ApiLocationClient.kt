package com.zalrobex.utils.location.repository.datasource

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import java.util.concurrent.ExecutionException

/**
 * Abstraction for Local Location Providers libs
 */
internal interface ApiLocationClient<T> {

    /**
     * Short label for the backing provider; the Google client returns the same tag it stamps on
     * every location it wraps.
     */
    val clientTag: String

    /**
     * Last Location Interface
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getLastLocation(): WeplanLocation?

    /**
     * Async Last Location Interface
     */
    fun getLastLocation(callback: WeplanLocationCallback)

    /**
     * Check if GPS signal is available
     */
    fun isLocationAvailable(): Boolean

    /**
     * Request Location update
     */
    fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<T>)

    /**
     * Remove Location update callback
     */
    fun removeLocationUpdates(locationCallback: ApiLocationCallback<T>)

    /**
     * Location Result Wrapper
     */
    fun wrap(result: T, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable

}
