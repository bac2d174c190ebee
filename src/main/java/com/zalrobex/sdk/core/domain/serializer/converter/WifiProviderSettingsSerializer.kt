/*
 * Converts WifiProviderSettings to and from a flat Gson JsonObject with four properties. serialize
 * reads the settings through their getters and stores the database update date as epoch
 * milliseconds. deserialize wraps the object in a private implementation that reads each property
 * once, when it is constructed. An absent property falls back to the matching value of
 * WifiProviderSettings.Default, so partial JSON still yields complete settings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.WifiProviderSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class WifiProviderSettingsSerializer: ItemSerializer<WifiProviderSettings> {
    override fun serialize(src: WifiProviderSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null source gives a null element rather than an empty object.
        return src?.let {json ->
            JsonObject().apply {
                addProperty("ssidInfoEnabled", json.isSsidInfoEnabled())
                addProperty("databaseUpdateMillis", json.getDatabaseUpdateDate().millis)
                addProperty("unknownWifiValidDays", json.getUnknownWifiValidDays())
                addProperty("updateOnInvalidation", json.shouldUpdateOnInvalidation())
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiProviderSettings? {
        // The element is cast to JsonObject, so any other JSON kind, such as an array or a
        // primitive, throws ClassCastException here.
        return json?.let { JsonWifiProviderSettings(it as JsonObject) }
    }

    private class JsonWifiProviderSettings(json: JsonObject): WifiProviderSettings {

        /**
         * A key stored with a JSON null comes back from get as JsonNull, not Kotlin null, so
         * asBoolean throws instead of using the default.
         */
        private val ssidInfoEnabled = json.get("ssidInfoEnabled")?.asBoolean ?: WifiProviderSettings.Default.isSsidInfoEnabled()
        /**
         * The millis written by serialize are rebuilt into a WeplanDate, and a missing key gives
         * the default date.
         */
        private val databaseUpdateDate = json.get("databaseUpdateMillis")?.asLong?.let { WeplanDate(it) } ?: WifiProviderSettings.Default.getDatabaseUpdateDate()
        private val unknownWifiValidDays = json.get("unknownWifiValidDays")?.asInt ?: WifiProviderSettings.Default.getUnknownWifiValidDays()
        private val updateOnInvalidation = json.get("updateOnInvalidation")?.asBoolean ?: WifiProviderSettings.Default.shouldUpdateOnInvalidation()

        override fun isSsidInfoEnabled(): Boolean {
            return ssidInfoEnabled
        }

        override fun getDatabaseUpdateDate(): WeplanDate {
            return databaseUpdateDate
        }

        override fun getUnknownWifiValidDays(): Int {
            return unknownWifiValidDays
        }

        override fun shouldUpdateOnInvalidation(): Boolean {
            return updateOnInvalidation
        }
    }
}
