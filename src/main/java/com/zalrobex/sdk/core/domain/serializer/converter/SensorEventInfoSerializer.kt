/*
 * Serializes one sensor event (its date with timezone, elapsed time, accuracy, sensor description
 * and value list) into a Gson JSON object and reads it back. The nested sensor object goes through
 * a private Gson that hands SensorInfo to SensorInfoSerializer, so it uses that class's layout.
 * The isValid flag is not stored as its own field: it picks the key names when writing and is
 * recovered from which key names are present when reading.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SensorInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SensorEventInfoSerializer : ItemSerializer<SensorEventInfo> {

    companion object {
        /**
         * Registered as a hierarchy adapter so that any SensorInfo implementation, not only the
         * interface type itself, is handled by SensorInfoSerializer in both directions.
         */
        private val gsonLazy = lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(SensorInfo::class.java, SensorInfoSerializer())
                .create()
        }

        private val gson: Gson get() = gsonLazy.value
    }

    override fun serialize(
        src: SensorEventInfo,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        val date = src.date.toLocalDate()
        // Valid events use the Millis keys and others use the plain ones; for example, a valid
        // event at 1000 ms writes timestampMillis=1000 and reads back with isValid true.
        addProperty(if(src.isValid) "timestampMillis" else "timestamp", date.millis)
        addProperty("timezone", date.timezone)
        addProperty(if(src.isValid) "elapsedTimeMillis" else "elapsedTime", src.timestamp)
        addProperty("accuracy", src.accuracy)
        val sensor = gson.toJsonTree(src.sensorType, SensorInfo::class.java)
        add("sensor", sensor)
        // If Gson fails on the values, an empty array is written instead, so the values key is
        // always present for deserialize.
        try {
            val values = gson.toJsonTree(src.values, object : TypeToken<List<Float>>() {}.type)
            add("values", values)
        } catch (e: Exception) {
            // Fall back to an empty list when the values can't be serialized
            val values = gson.toJsonTree(ArrayList<Float>(), object : TypeToken<List<Float>>() {}.type)
            add("values", values)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SensorEventInfo? = json?.let { DeserializedSensorEventInfo(it as JsonObject) }

    internal class DeserializedSensorEventInfo(json: JsonObject) : SensorEventInfo {
        /**
         * Presence of timestampMillis alone decides isValid. Each time field prefers its Millis
         * key, falls back to the plain key, and throws if neither exists.
         */
        private val timestampMillisPresent: Boolean = json.has("timestampMillis")
        private val timestampMillis = json["timestampMillis"]?.asLong ?:  json["timestamp"].asLong
        private val elapsedTimeMillis =  json["elapsedTimeMillis"]?.asLong ?: json["elapsedTime"].asLong

        private val timezone = json["timezone"].asString
        override val accuracy = json["accuracy"].asInt
        private val sensorInfo = gson.fromJson(json.getAsJsonObject("sensor"), SensorInfo::class.java)
        override val values: List<Float> = gson.fromJson<List<Float>>(json.getAsJsonArray("values"), object: TypeToken<List<Float>>() {}.type)

        override val sensorType: SensorInfo
            get() = sensorInfo

        override val date: WeplanDate
            get() = WeplanDate(timestampMillis, timezone)

        override val isValid: Boolean
            get() = timestampMillisPresent

        override val timestamp: Long
            get() = elapsedTimeMillis
    }
}
