/*
 * Converts a Wi-Fi scan snapshot to and from a JSON object. Nested values go through a Gson
 * instance, built lazily for each serializer instance, whose hierarchy adapters hand off to the
 * Wi-Fi data, scan entry and location serializers. Deserializing wraps the object in a private
 * snapshot that reads every field once, in its constructor, and checks optional keys with has().
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.ScanWifiSnapshot
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.WifiData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ScanWifiSnapshotSerializer : ItemSerializer<ScanWifiSnapshot> {
    companion object {

    }

    private val gsonLazy = lazy {
        GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(WifiData::class.java, WifiDataSerializer())
            .registerTypeHierarchyAdapter(ScanWifiData::class.java, ScanWifiSerializer())
            .registerTypeHierarchyAdapter(LocationReadable::class.java, LocationSerializer())
            .create()
    }

    private val gson: Gson by gsonLazy

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ScanWifiSnapshot {
        // There is no null check here, so a null or non-object json throws at the cast.
        return DeserializedScanWifiSnapshot(json as JsonObject, gson)
    }

    override fun serialize(
        src: ScanWifiSnapshot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null src yields an empty object rather than null.
        return JsonObject().apply {

            if(src != null) {
                src.date.toLocalDate().let {
                    addProperty("timestamp", it.millis)
                    addProperty("timezone", it.timezone)
                }

                // The TypeToken keeps the element type, so each entry goes through the
                // ScanWifiData adapter. The key is "wifiScanList" on both write and read.
                add("wifiScanList", gson.toJsonTree(src.scanWifiList,
                    object : TypeToken<List<ScanWifiData>>() {}.type))

                // Null Wi-Fi data and location are left out entirely, and the reader maps a
                // missing key back to null.
                src.wifiData?.let {
                    add("wifiData", gson.toJsonTree(it, WifiData::class.java))
                }

                src.location?.let {
                    add("location", gson.toJsonTree(it, LocationReadable::class.java))
                }

                // Written as the status value and read back as a string through
                // MobilityStatus.fromString, so the two must stay in agreement. A missing key
                // reads as UNKNOWN.
                addProperty("mobilityStatus", src.mobilityStatus.value)

                addProperty("totalWifiCount", src.totalWifiCount)
            }
        }
    }

    private class DeserializedScanWifiSnapshot(json: JsonObject, gson: Gson): ScanWifiSnapshot {
        /**
         * Timestamp and timezone are read without a presence check, so both keys must exist.
         */
        override val date: WeplanDate =
            WeplanDate(json.get("timestamp").asLong, json.get("timezone").asString)

        override val wifiData: WifiData? =
            if (json.has("wifiData")) {
                gson.fromJson(
                    json.getAsJsonObject("wifiData"), WifiData::class.java
                )
            } else {
                null
            }

        override val location: LocationReadable? =
            if (json.has("location")) {
                gson.fromJson(
                    json.getAsJsonObject("location"),
                    LocationReadable::class.java
                )
            } else {
                null
            }

        override val scanWifiList: List<ScanWifiData> =
            gson.fromJson(json.getAsJsonArray("wifiScanList"),
                object : TypeToken<List<ScanWifiData>>() {}.type)

        override val mobilityStatus: MobilityStatus =
            if (json.has("mobilityStatus")) {
                MobilityStatus.fromString(
                    json.get("mobilityStatus").asString
                )
            } else {
                MobilityStatus.UNKNOWN
            }

        /**
         * A snapshot without the count uses the list size. For example, three scan entries and no
         * "totalWifiCount" give 3.
         */
        override val totalWifiCount: Int =
            if (json.has("totalWifiCount")) {
                json.get("totalWifiCount").asInt
            } else {
                scanWifiList.size
            }

        /**
         * This value is never written to the JSON, so every deserialized snapshot reports Unknown.
         */
        override val simConnectionStatus: SimConnectionStatus = SimConnectionStatus.Unknown

    }
}
