/*
 * Converts settings, a deleteOld flag and a validDays count, to and from a two-key JSON object,
 * filling in Default values for keys missing on read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SettingsInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class DataInfoSettingsSerializer: ItemSerializer<SettingsInfo> {

    companion object

    private class SettingsImpl(json: JsonObject): SettingsInfo {
        /**
         * Each key is looked up independently, so {"validDays": 30} gives Default.deleteOld
         * together with validDays 30.
         */
        override val deleteOld: Boolean = json.get("deleteOld")?.asBoolean ?: Default.deleteOld
        override val validDays: Int = json.get("validDays")?.asInt ?: Default.validDays
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): SettingsInfo? {
        // A non-object element, such as JsonNull, fails this cast with ClassCastException.
        return json?.let { SettingsImpl(it as JsonObject) }
    }

    override fun serialize(src: SettingsInfo?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            // Both keys are always written, so serialized output reads back without needing
            // defaults.
            JsonObject().apply {
                addProperty("deleteOld", src.deleteOld)
                addProperty("validDays", src.validDays)
            }
        }
    }

}
