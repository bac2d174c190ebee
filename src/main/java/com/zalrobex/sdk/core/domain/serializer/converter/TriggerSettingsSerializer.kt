/*
 * Converts TriggerSettings, two boolean flags, to and from a JSON object keyed by the property
 * names. Reading builds a fixed view whose flags come from the object when present and otherwise,
 * one by one, from TriggerSettings.Default. An empty object {} therefore yields the default
 * settings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TriggerSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TriggerSettingsSerializer: ItemSerializer<TriggerSettings> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TriggerSettings? {
        if(json == null) return null
        // Assumes a JSON object; any other element makes the cast throw.
        return JsonTriggerSettings(json as JsonObject)
    }

    override fun serialize(src: TriggerSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {
            addProperty("scanWifi", src.scanWifi)
            addProperty("badAccuracy", src.badAccuracy)
        }
    }

    private class JsonTriggerSettings(json: JsonObject): TriggerSettings {
        override val scanWifi: Boolean = json.get("scanWifi")?.asBoolean ?: TriggerSettings.Default.scanWifi
        override val badAccuracy: Boolean = json.get("badAccuracy")?.asBoolean ?: TriggerSettings.Default.badAccuracy
    }
}
