/*
 * Converts SingleSensorEvent readings to and from Gson JSON objects that hold accuracy, timestamp
 * and a values array. The deserialized wrapper reads all three fields eagerly in its constructor.
 * Both directions convert the float array through one shared companion Gson instance and a
 * FloatArray type token.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SingleSensorEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SingleSensorEventSerializer: ItemSerializer<SingleSensorEvent> {

    private class JsonSingleSensorEvent(json: JsonObject): SingleSensorEvent {
        /**
         * An absent accuracy or timestamp key becomes 0 instead of throwing.
         */
        override val accuracy: Int = json.get("accuracy")?.asInt ?: 0
        override val timestamp: Long = json.get("timestamp")?.asLong ?: 0
        override val values: FloatArray = gson.fromJson(json.getAsJsonArray("values"), floatArrayType)
    }

    companion object {

        private val gson: Gson by lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        }

        /**
         * Captures the FloatArray type, so the values are read and written as a plain JSON array
         * of numbers.
         */
        private val floatArrayType: Type = object : TypeToken<FloatArray>() {}.type
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SingleSensorEvent? {
        return json?.let {
            JsonSingleSensorEvent(it as JsonObject)
        }
    }

    override fun serialize(
        src: SingleSensorEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("accuracy", accuracy)
                addProperty("timestamp", timestamp)
                try {
                    add("values", gson.toJsonTree(values, floatArrayType))
                } catch (e: Exception) {
                    add("values", gson.toJsonTree(FloatArray(0), floatArrayType))
                }
            }
        }
    }
}
