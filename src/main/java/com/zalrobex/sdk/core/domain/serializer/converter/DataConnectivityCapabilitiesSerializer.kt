/*
 * Converts connectivity capabilities to and from a JSON object holding two bandwidth integers and
 * a capability list stored as plain integer values. On read, deserialize wraps the object in
 * CapabilityInfo, which reads every field once in its constructor. Missing bandwidth keys fall
 * back to Default values, and a missing capabilityList becomes an empty list. On write, serialize
 * maps each item to its value and lets the shared companion Gson turn the integers into a JSON
 * array, so the list order survives a round trip.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CapabilityItem
import com.zalrobex.weplansdk.ConnectivityInfo.ConnectivityCapabilities
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class DataConnectivityCapabilitiesSerializer: ItemSerializer<ConnectivityCapabilities> {

    companion object {
        /**
         * Built only on first access through the gson extension property below, then shared by
         * every instance of the converter.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        }

        private val Companion.gson: Gson get() = gsonLazy.value

        private val capabilityListType: Type = object: TypeToken<List<Int>>() {}.type

    }

    private class CapabilityInfo(json: JsonObject): ConnectivityCapabilities  {
        /**
         * A missing key makes get return null and so picks the default, but a key holding JSON
         * null yields a JsonNull, on which asInt throws.
         */
        override val downstreamBandwidth: Int = json.get("linkDownstreamBandwidth")?.asInt ?: Default.downstreamBandwidth
        override val upstreamBandwidth: Int = json.get("linkUpstreamBandwidth")?.asInt ?: Default.upstreamBandwidth
        override val capabilityList: List<CapabilityItem> = if (json.has("capabilityList")) {
            // Parses the array as List<Int> and maps each number through the factory in order, so
            // [3, 12] becomes two items with values 3 and 12.
            Companion.gson.fromJson<List<Int>>(json.getAsJsonArray("capabilityList"), capabilityListType).map { value ->
                CapabilityItem.CapabilityFactory.fromValue(value)
            }
        } else {
            emptyList()
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): ConnectivityCapabilities? {
        // Any non-object element, JsonNull included, fails this cast with ClassCastException.
        return json?.let { CapabilityInfo(it as JsonObject) }
    }

    override fun serialize(src: ConnectivityCapabilities?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {

        return src?.let {
            JsonObject().apply {
                addProperty("linkDownstreamBandwidth", src.downstreamBandwidth)
                addProperty("linkUpstreamBandwidth", src.upstreamBandwidth)
                add("capabilityList",
                    Companion.gson.toJsonTree(
                        src
                            .capabilityList
                            .map { capabilityItem -> capabilityItem.value },
                        capabilityListType
                    )
                )
            }
        }
    }

}
