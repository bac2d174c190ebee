/*
 * Converts WindowSettings to and from a Gson JSON object whose keys hold the window duration, the
 * sensor delay, a list of sensor type strings and three percentiles. serialize writes every
 * property eagerly. deserialize wraps the object in JsonWindowSettings, which reads each key only
 * when its property is first accessed. Both directions share one lazily built Gson and one list
 * type token.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorType
import com.zalrobex.weplansdk.WindowSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SensorListWindowSettingsSerializer: ItemSerializer<WindowSettings> {

    companion object {
        /**
         * Built on the first serialize call or the first sensorTypes read, then reused by every
         * instance.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonBuilder().create()
        }

        private fun resolveGson(): Gson = gsonLazy.value

        /**
         * Captures the generic List<String> type so Gson converts the sensor list in both
         * directions.
         */
        private val sensorTypeListType: Type = object : TypeToken<List<String>>() {}.type
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WindowSettings? {
        return if (json == null) {
            null
        } else {
            // Only a Kotlin null returns null here; any element other than a JsonObject throws
            // ClassCastException.
            JsonWindowSettings(json as JsonObject)
        }
    }

    override fun serialize(
        src: WindowSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = if (src == null) {
        null
    } else {
        // These keys must match the ones JsonWindowSettings reads, or values fall back to
        // defaults.
        JsonObject().apply {
            addProperty("windowDurationSeconds", src.windowDurationSeconds)
            addProperty("sensorDelay", src.sensorDelay)
            add(
                "sensorTypeList",
                resolveGson()
                    .toJsonTree(src.sensorTypes.map { it.value }, sensorTypeListType)
            )
            addProperty("percentileStrictStill", src.percentileStrictStill)
            addProperty("percentileSoftStill", src.percentileSoftStill)
            addProperty("percentileWalking", src.percentileWalking)
        }
    }

    // Reads each value lazily from the JSON, falling back to the default settings when absent.
    private class JsonWindowSettings(json: JsonObject): WindowSettings {

        /**
         * Parsing is deferred, so a bad value throws on first access, not during deserialize; a
         * missing key gives WindowSettings.Default's value.
         */
        private val windowDurationLazy = lazy {
            json["windowDurationSeconds"]?.asInt ?: WindowSettings.Default.windowDurationSeconds
        }
        override val windowDurationSeconds: Int by windowDurationLazy

        private val sensorDelayLazy = lazy {
            json["sensorDelay"]?.asInt ?: WindowSettings.Default.sensorDelay
        }
        override val sensorDelay: Int by sensorDelayLazy

        /**
         * Maps each stored string back through SensorType.fromValue, in array order.
         */
        private val sensorTypesLazy = lazy {
            resolveGson()
                .fromJson<List<String>>(
                    json.getAsJsonArray("sensorTypeList"),
                    sensorTypeListType
                ).map { SensorType.fromValue(it) }
        }
        override val sensorTypes: List<SensorType> by sensorTypesLazy

        private val strictStillLazy = lazy {
            json["percentileStrictStill"]?.asDouble ?: WindowSettings.Default.percentileStrictStill
        }
        override val percentileStrictStill: Double by strictStillLazy

        private val softStillLazy = lazy {
            json["percentileSoftStill"]?.asDouble ?: WindowSettings.Default.percentileSoftStill
        }
        override val percentileSoftStill: Double by softStillLazy

        private val walkingLazy = lazy {
            json["percentileWalking"]?.asDouble ?: WindowSettings.Default.percentileWalking
        }
        override val percentileWalking: Double by walkingLazy

    }
}
