/*
 * Writes sensor acquisition settings (wait time, lock time and the list of sensor type names) as a
 * Gson JSON object and rebuilds them from one. The type list is stored under the key
 * sensorTypeList rather than under the property name, so both directions must agree on that key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorAcquisitionSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SensorAcquisitionSettingsSerializer : ItemSerializer<SensorAcquisitionSettings> {

    companion object {
        /**
         * A single Gson instance is shared by every serializer instance and created on first use;
         * here it only turns the string list into a JSON array.
         */
        private val gsonLazy = lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        }

        private val gson: Gson get() = gsonLazy.value
    }

    override fun serialize(
        src: SensorAcquisitionSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("waitTime", it.waitTime)
            addProperty("lockTime", it.lockTime)

            // The TypeToken keeps the List<String> element type, so each entry is written as a
            // JSON string inside an array.
            val sensorTypesJson = gson.toJsonTree(it.sensorTypes, object : TypeToken<List<String>>() {}.type)
            add("sensorTypeList", sensorTypesJson)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SensorAcquisitionSettings? = json?.let { DeserializedSensorAcquisitionSettings(it as JsonObject) }

    private class DeserializedSensorAcquisitionSettings(json: JsonObject) : SensorAcquisitionSettings {

        /**
         * All three keys are required and read when the object is constructed, and a missing one
         * makes construction throw.
         */
        private val sensorTypeJsonArray = json["sensorTypeList"].asJsonArray

        override val sensorTypes = sensorTypeJsonArray.map {
            it.asString
        }

        override val waitTime: Long = json["waitTime"].asLong

        override val lockTime: Long = json["lockTime"].asLong

    }
}
