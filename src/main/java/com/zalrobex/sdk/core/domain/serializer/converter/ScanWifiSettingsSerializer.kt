/*
 * Converts the Wi-Fi scan settings to and from a flat JSON object with four fields. Reading goes
 * through a private implementation whose properties are resolved once, at construction. Any key
 * absent from the input falls back to the matching value in ScanWifiConfig.Default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScanWifiConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ScanWifiSettingsSerializer : ItemSerializer<ScanWifiConfig> {

    companion object {

    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ScanWifiConfig? {
        return if (json == null) {
            null
        } else {
            // The cast throws for a JSON value that is not an object. A null input returns null.
            ScanWifiSettings(json as JsonObject)
        }
    }

    override fun serialize(
        src: ScanWifiConfig?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return if (src == null) {
            null
        } else {
            JsonObject().apply {
                addProperty("maxWifi", src.maxWifi)
                addProperty("banTime", src.banTime)
                addProperty("forceScanBanTime", src.forceScanBanTime)
                addProperty("minWifiRssi", src.minWifiRssi)
            }
        }
    }

    private class ScanWifiSettings(json: JsonObject) : ScanWifiConfig {
        /**
         * Each field defaults on its own. For example, {"maxWifi": 5} gives maxWifi 5, while
         * banTime, forceScanBanTime and minWifiRssi take their default values.
         */
        override val maxWifi: Int =
            json.get("maxWifi")
                ?.asInt
                ?: ScanWifiConfig.Default.maxWifi

        override val banTime: Long =
            json.get("banTime")
                ?.asLong
                ?: ScanWifiConfig.Default.banTime

        override val forceScanBanTime: Long =
            json.get("forceScanBanTime")
                ?.asLong
                ?: ScanWifiConfig.Default.forceScanBanTime

        override val minWifiRssi: Int =
            json.get("minWifiRssi")
                ?.asInt
                ?: ScanWifiConfig.Default.minWifiRssi
    }
}
