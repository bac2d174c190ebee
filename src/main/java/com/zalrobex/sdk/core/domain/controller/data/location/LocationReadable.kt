/*
 * Describes a location fix with its accuracy, motion and validity fields, plus checks for which of
 * them are present, and adds default helpers. getSpeedFrom prefers the reported speed and
 * otherwise estimates it from the distance and the time elapsed since an earlier fix. getGeoHash
 * encodes the coordinates at a given level. A lazily created serializer reads and writes single
 * fixes as JSON.
 */
package com.zalrobex.sdk.core.domain.controller.data.location

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.LocationClient
import com.zalrobex.weplansdk.LocationDistance
import com.zalrobex.weplansdk.Serializer
import com.fonfon.kgeohash.GeoHash
import com.google.gson.reflect.TypeToken
import kotlin.math.abs
import kotlin.math.max

interface LocationReadable {
    val accuracy: Float
    val altitude: Double
    val bearing: Float
    val bearingAccuracyDegrees: Float
    val client: LocationClient
    val date: WeplanDate
    val latitude: Double
    val longitude: Double
    val provider: String?
    val speedInMetersPerSecond: Float
    val verticalAccuracy: Float
    fun hasAccuracy(): Boolean
    fun hasAltitude(): Boolean
    fun hasBearing(): Boolean
    fun hasBearingAccuracy(): Boolean
    fun hasSpeed(): Boolean
    fun hasVerticalAccuracy(): Boolean
    val isMock: Boolean?

    val time: Long

    fun isValid(): Boolean

    /**
     * Example: with no reported speed, a distance of 50 over 10000 ms gives 50 * 1000 / 10000 = 5
     * per second.
     */
    fun getSpeedFrom(previousLocation: LocationReadable): Float {
        if (hasSpeed()) {
            return speedInMetersPerSecond.toFloat()
        }

        val distance = LocationDistance.distance(this, previousLocation)
        // abs makes the order of the two fixes irrelevant, and the 1 ms floor avoids dividing by
        // zero when both fixes share a timestamp.
        val millisDiff = max(1L, abs(date.millis - previousLocation.date.millis))

        // Elapsed time is in milliseconds, scale the result to per second
        return (distance * 1000 / millisDiff).toFloat()
    }

    fun toJsonString(): String = serializerLazy.value.toJson(this)

    /**
     * level is passed unchanged to GeoHash as its precision.
     */
    fun getGeoHash(level: Int): String = GeoHash(latitude, longitude, level).toString()

    companion object {
        private val serializerLazy: Lazy<Serializer<LocationReadable>> = lazy {
            GsonFactory.get(LocationReadable::class.java)
        }

        private val listTypeToken: TypeToken<List<LocationReadable?>?> =
            object : TypeToken<List<LocationReadable?>?>() {}

        // A null string returns null without creating the serializer.
        fun fromJson(json: String?): LocationReadable? = json
            ?.let { serializerLazy.value.fromJson(it) }

    }
}
