/*
 * Converts indoor KPI settings to and from a JSON object holding two nested objects, "base" and
 * "sensor". Both directions use one shared Gson that the companion builds lazily on first use. Its
 * registered adapters handle each nested type, so the outer serializer only splits or joins the
 * two keys. When reading, a missing nested key falls back to that type's default, and the base ban
 * time is parsed only on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.IndoorKpiBaseSettings
import com.zalrobex.weplansdk.IndoorKpiSettings
import com.zalrobex.weplansdk.SensorAcquisitionSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class IndoorKpiSettingsSerializer : ItemSerializer<IndoorKpiSettings> {

    companion object {
        // Gson used for the nested base and sensor settings
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(IndoorKpiBaseSettings::class.java, IndoorKpiBaseSerializer())
                .registerTypeHierarchyAdapter(SensorAcquisitionSettings::class.java, SensorAcquisitionSettingsSerializer())
                .create()
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IndoorKpiSettings? {
        return json?.let {
            // The cast throws ClassCastException when the element is not a JSON object, while a
            // null element simply yields null.
            DeserializedIndoorKpiSettings(it as JsonObject)
        }
    }

    override fun serialize(src: IndoorKpiSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                add("base", gson.toJsonTree(src.base, IndoorKpiBaseSettings::class.java))
                add("sensor", gson.toJsonTree(src.sensor, SensorAcquisitionSettings::class.java))
            }
        }
    }

    private class DeserializedIndoorKpiSettings(json: JsonObject): IndoorKpiSettings {
        /**
         * A missing "base" key gives IndoorKpiBaseSettings.default, and a present one is parsed
         * through gson, which dispatches to IndoorKpiBaseSerializer.
         */
        override val base: IndoorKpiBaseSettings = json["base"]?.asJsonObject?.let {
            gson.fromJson(it, IndoorKpiBaseSettings::class.java)
        } ?: IndoorKpiBaseSettings.default

        override val sensor: SensorAcquisitionSettings = json["sensor"]?.asJsonObject?.let {
            gson.fromJson(it, SensorAcquisitionSettings::class.java)
        } ?: SensorAcquisitionSettings.default
    }

    private class IndoorKpiBaseSerializer: JsonSerializer<IndoorKpiBaseSettings>, JsonDeserializer<IndoorKpiBaseSettings> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IndoorKpiBaseSettings? {
            return json?.let {
                DeserializedIndoorKpiBaseSettings(it as JsonObject)
            }
        }

        override fun serialize(src: IndoorKpiBaseSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("wifiScanBanTime", src.wifiScanBanTime)
                }
            }
        }

        private class DeserializedIndoorKpiBaseSettings(json: JsonObject): IndoorKpiBaseSettings {
            /**
             * This is parsed on first access rather than at construction, so the source JsonObject
             * stays referenced. A missing key takes the default's value, while a non-numeric value
             * throws at that first read.
             */
            override val wifiScanBanTime: Long by lazy {
                json["wifiScanBanTime"]?.asLong ?: IndoorKpiBaseSettings.default.wifiScanBanTime
            }
        }

        companion object
    }
}
