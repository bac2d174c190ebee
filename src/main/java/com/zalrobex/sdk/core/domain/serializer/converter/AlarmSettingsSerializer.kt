/*
 * Converts AlarmSettings to and from a flat JSON object with five fields, writing the interval
 * type as its numeric value. Reading wraps the object in a private read-only implementation that
 * copies each field once at construction. Any missing key takes the matching AlarmSettings.Default
 * value, so partial JSON still yields a complete settings object. A null element or source maps to
 * null in either direction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AlarmIntervalType
import com.zalrobex.weplansdk.AlarmSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class AlarmSettingsSerializer : ItemSerializer<AlarmSettings> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AlarmSettings? {
        // The cast assumes a JSON object; an array or primitive throws ClassCastException instead
        // of falling back to defaults.
        return json?.let { JsonAlarmSettings(it as JsonObject) }
    }

    override fun serialize(
        src: AlarmSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("intervalMinutes", it.getIntervalMinutes())
                // Stored as the enum's integer value, which JsonAlarmSettings reads back through
                // AlarmIntervalType.fromValue.
                addProperty("intervalType", it.getIntervalType().getValue())
                addProperty("syncFirstDelayMillis", it.getSyncFirstDelayMillis())
                addProperty("syncDefaultDelayMillis", it.getSyncDefaultDelayMillis())
                addProperty("syncDeadlineMillis", it.getSyncDeadlineMillis())
            }
        }
    }

    companion object {
    }

    private class JsonAlarmSettings(json: JsonObject): AlarmSettings {
        private val intervalMinutes: Int = json.get("intervalMinutes")?.asInt
            ?: AlarmSettings.Default.getIntervalMinutes()
        /**
         * A present key is always mapped through fromValue; only an absent key falls back to
         * AlarmIntervalType.Default.
         */
        private val intervalType: AlarmIntervalType = json["intervalType"]?.let {
            AlarmIntervalType.fromValue(it.asInt)
        } ?: AlarmIntervalType.Default
        private val syncFirstDelayMillis: Long = json["syncFirstDelayMillis"]?.asLong
            ?: AlarmSettings.Default.getSyncFirstDelayMillis()
        private val syncDefaultDelayMillis: Long = json["syncDefaultDelayMillis"]?.asLong
            ?: AlarmSettings.Default.getSyncDefaultDelayMillis()
        private val syncDeadlineMillis: Long = json["syncDeadlineMillis"]?.asLong
            ?: AlarmSettings.Default.getSyncDeadlineMillis()

        override fun getIntervalMinutes(): Int = intervalMinutes
        override fun getIntervalType(): AlarmIntervalType = intervalType
        override fun getSyncFirstDelayMillis(): Long = syncFirstDelayMillis
        override fun getSyncDefaultDelayMillis(): Long = syncDefaultDelayMillis
        override fun getSyncDeadlineMillis(): Long = syncDeadlineMillis
    }
}
