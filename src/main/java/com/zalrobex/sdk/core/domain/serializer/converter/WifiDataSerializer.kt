/*
 * Converts WifiData to and from a flat JSON object that holds optional link-speed fields and a
 * nested "performance" object for traffic counters and averages. Serializing skips empty strings
 * and null values. It writes the performance block only when at least one of its two groups
 * exists. Reading wraps the object in a JsonWifiData, which fills the gaps with empty strings,
 * nulls or unknown enum values. The nested block passes through a companion Gson with
 * WifiDataPerformanceSerializer registered, so one adapter both writes and reads it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiDataPerformance
import com.zalrobex.weplansdk.WifiPerformance
import com.zalrobex.weplansdk.WifiPerformanceAverages
import com.zalrobex.weplansdk.WifiSecurity
import com.zalrobex.weplansdk.WifiStandard
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class WifiDataSerializer: ItemSerializer<WifiData> {

    /**
     * Handles only the performance part of a WifiData. Its keys are stored flat inside the nested
     * object: four counters, then four averages.
     */
    private class WifiDataPerformanceSerializer: ItemSerializer<WifiDataPerformance> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): WifiDataPerformance? {
            return json?.let { JsonWifiPerformance(it as JsonObject) }
        }

        override fun serialize(
            src: WifiDataPerformance?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // A null src, or one with both groups null, yields {}. Each group is written only when
            // it is non-null, so one group can round-trip without the other.
            return JsonObject().also { json ->
                src?.successCounters?.also { successCounters ->
                    json.addProperty("rxSuccess", successCounters.rxSuccess)
                    json.addProperty("txSuccess", successCounters.txSuccess)
                    json.addProperty("txBad", successCounters.txBad)
                    json.addProperty("txRetries", successCounters.txRetries)
                }

                src?.performanceAverages?.also { averages ->
                    json.addProperty("rxSuccessfulAvg", averages.rxSuccessfulAvg)
                    json.addProperty("txSuccessfulAvg", averages.txSuccessfulAvg)
                    json.addProperty("txLostAvg", averages.txLostAvg)
                    json.addProperty("txRetriedAvg", averages.txRetriedAvg)
                }
            }
        }

        /**
         * Reads the eight values as nullables, then builds each group only if all four of its keys
         * are present. For example, rxSuccess, txSuccess and txBad without txRetries leave
         * successCounters null, while the averages group is unaffected.
         */
        private class JsonWifiPerformance(json: JsonObject): WifiDataPerformance {

            private val rxSuccess: Long? = json.get("rxSuccess")?.asLong
            private val txSuccess: Long? = json.get("txSuccess")?.asLong
            private val txBad: Long? = json.get("txBad")?.asLong
            private val txRetries: Long? = json.get("txRetries")?.asLong
            private val rxSuccessfulAvg: Double? = json.get("rxSuccessfulAvg")?.asDouble
            private val txSuccessfulAvg: Double? = json.get("txSuccessfulAvg")?.asDouble
            private val txLostAvg: Double? = json.get("txLostAvg")?.asDouble
            private val txRetriedAvg: Double? = json.get("txRetriedAvg")?.asDouble

            override val successCounters: WifiPerformance? =
                if (rxSuccess != null
                    && txSuccess != null
                    && txBad != null
                    && txRetries != null) {
                    object: WifiPerformance {
                        override val rxSuccess: Long = this@JsonWifiPerformance.rxSuccess
                        override val txSuccess: Long = this@JsonWifiPerformance.txSuccess
                        override val txBad: Long = this@JsonWifiPerformance.txBad
                        override val txRetries: Long = this@JsonWifiPerformance.txRetries
                    }
                } else null

            override val performanceAverages: WifiPerformanceAverages? =
                if (rxSuccessfulAvg != null
                    && txSuccessfulAvg != null
                    && txLostAvg != null
                    && txRetriedAvg != null) {
                    object: WifiPerformanceAverages {
                        override val txLostAvg: Double = this@JsonWifiPerformance.txLostAvg
                        override val rxSuccessfulAvg: Double = this@JsonWifiPerformance.rxSuccessfulAvg
                        override val txRetriedAvg: Double = this@JsonWifiPerformance.txRetriedAvg
                        override val txSuccessfulAvg: Double = this@JsonWifiPerformance.txSuccessfulAvg
                    }
                } else null
        }

    }

    /**
     * Serialize uses this to decide whether to write "performance". A WifiData with neither group
     * omits the key and reads back with both groups null.
     */
    private fun WifiDataPerformance.hasPerformance(): Boolean {
        return this.performanceAverages != null
                || this.successCounters != null
    }

    /**
     * Unlike the performance adapter, this one takes a non-null element, and a non-object element
     * makes the cast throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WifiData {
        return JsonWifiData(json as JsonObject)
    }

    override fun serialize(src: WifiData, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().also { json ->
            if (src.wifiSsid.isNotEmpty()) json.addProperty("ssid", src.wifiSsid)
            if (src.wifiBssid.isNotEmpty()) json.addProperty("bssid", src.wifiBssid)
            json.addProperty("frequency", src.frequency)
            json.addProperty("linkSpeed", src.linkSpeed)
            json.addProperty("rssi", src.rssi)
            json.addProperty("channel", src.channel)
            json.addProperty("band", src.band.value)


            // The ASN check sits inside the provider check, so the ASN is never written without
            // the provider name.
            if (src.hasWifiProviderInfo()) {
                json.addProperty("wifiProvider", src.wifiProviderName)
                src.wifiProviderAsn.takeIf { it.isNotEmpty() }?.also {
                    json.addProperty("wifiProviderAsn", it)
                }
            }

            if (src.hasPerformance()) {
                // The whole WifiData is passed, but with WifiDataPerformance as the declared type.
                // Gson therefore picks WifiDataPerformanceSerializer, which writes only the
                // counters and averages into the nested object.
                json.add("performance", gson.toJsonTree(src, WifiDataPerformance::class.java))
            }

            // Each nullable link-speed value is omitted when null, and JsonWifiData reads a
            // missing one back as null.
            src.rxLinkSpeedMbps?.also {
                json.addProperty("rxLinkSpeedMbps", it)
            }

            src.maxSupportedRxLinkSpeedMbps?.also {
                json.addProperty("maxSupportedRxLinkSpeedMbps", it)
            }

            src.txLinkSpeedMbps?.also {
                json.addProperty("txLinkSpeedMbps", it)
            }

            src.maxSupportedTxLinkSpeedMbps?.also {
                json.addProperty("maxSupportedTxLinkSpeedMbps", it)
            }

            // Both enums are stored as their numeric value, and reading maps them back through
            // getFromValue.
            json.addProperty("standard", src.standard.value)
            json.addProperty("security", src.security.value)
        }
    }

    private class JsonWifiData(json: JsonObject): WifiData {

        /**
         * has() is checked before get(), so a missing key falls through to the empty string.
         */
        override val wifiSsid: String = json.takeIf { it.has("ssid") }
            ?.get("ssid")?.asString ?: ""
        override val wifiBssid: String = json.takeIf { it.has("bssid") }
            ?.get("bssid")?.asString ?: ""
        /**
         * frequency, linkSpeed and rssi have no fallback, so JSON missing any of them cannot be
         * read. Serialize writes all three unconditionally.
         */
        override val frequency: Int = json.get("frequency").asInt
        override val linkSpeed: Int = json.get("linkSpeed").asInt
        override val rssi: Int = json.get("rssi").asInt
        /**
         * Serialize never writes this value, so it is always empty after reading.
         */
        override val privateIp: String = ""
        override val wifiProviderName: String = json.get("wifiProvider")?.asString ?: ""
        override val wifiProviderAsn: String = json.get("wifiProviderAsn")?.asString ?: ""

        override val rxLinkSpeedMbps: Int? = json["rxLinkSpeedMbps"]?.asInt
        override val maxSupportedRxLinkSpeedMbps: Int? = json["maxSupportedRxLinkSpeedMbps"]?.asInt
        override val txLinkSpeedMbps: Int? = json["txLinkSpeedMbps"]?.asInt
        override val maxSupportedTxLinkSpeedMbps: Int? = json["maxSupportedTxLinkSpeedMbps"]?.asInt
        /**
         * A missing key gives WS_UNKNOWN, and a missing security key likewise gives
         * WifiSecurity.UNKNOWN.
         */
        override val standard: WifiStandard = json["standard"]?.let { WifiStandard.getFromValue(it.asInt) } ?: WifiStandard.WS_UNKNOWN
        override val security: WifiSecurity = json["security"]?.let { WifiSecurity.getFromValue(it.asInt) } ?: WifiSecurity.UNKNOWN
        /**
         * Parsed once through the companion gson, which means through
         * WifiDataPerformanceSerializer. The two getters below expose its groups, and both are
         * null when the key is absent.
         */
        private val performance: WifiDataPerformance? = json["performance"]?.asJsonObject?.let { gson.fromJson(it, WifiDataPerformance::class.java) }

        override val successCounters: WifiPerformance?
            get() = performance?.successCounters

        override val performanceAverages: WifiPerformanceAverages?
            get() = performance?.performanceAverages
    }

    companion object {
        /**
         * Built eagerly and shared by serialize and every JsonWifiData. Only WifiDataPerformance
         * is registered, so all other types get Gson's default handling.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(WifiDataPerformance::class.java, WifiDataPerformanceSerializer())
            .create()
    }
}
