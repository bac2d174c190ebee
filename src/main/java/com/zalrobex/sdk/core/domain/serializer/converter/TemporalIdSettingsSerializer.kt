/*
 * Converts temporal ID settings to and from JSON as two flags and a day count, stored under keys
 * equal to the property names. Deserializing copies each value once into a private read-only
 * object; serializing writes all three, so nothing is left out and a round trip returns the same
 * values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TemporalIdSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TemporalIdSettingsSerializer : ItemSerializer<TemporalIdSettings> {

    /**
     * Each missing key falls back to its TemporalIdSettings.Default value, so {"validDays":7}
     * keeps both flags at their defaults and sets validDays to 7.
     */
    private class ParsedTemporalIdSettings(json: JsonObject) : TemporalIdSettings {
        override val realAccountInfoEnabled: Boolean = json.get("realAccountInfoEnabled")?.asBoolean ?: TemporalIdSettings.Default.realAccountInfoEnabled
        override val canUseTemporalId: Boolean = json.get("canUseTemporalId")?.asBoolean ?: TemporalIdSettings.Default.canUseTemporalId
        override val validDays: Int = json.get("validDays")?.asInt ?: TemporalIdSettings.Default.validDays
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TemporalIdSettings? {
        // Only a JSON object is accepted, because other element kinds make the cast throw; a null
        // element gives null.
        return json?.let { ParsedTemporalIdSettings(it as JsonObject) }
    }

    override fun serialize(
        src: TemporalIdSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("realAccountInfoEnabled", src.realAccountInfoEnabled)
                addProperty("canUseTemporalId", src.canUseTemporalId)
                addProperty("validDays", src.validDays)
            }
        }
    }

    companion object
}
