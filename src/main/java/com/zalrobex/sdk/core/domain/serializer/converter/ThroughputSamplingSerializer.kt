/*
 * Converts ThroughputSampling to and from JSON, storing the counter and period as numbers and the
 * connection types as an array of their integer values. One Gson instance, created on first use
 * and shared by every serializer instance, writes and parses that integer list. Reading maps each
 * integer back through ConnectionType.fromValue.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.ThroughputSampling
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ThroughputSamplingSerializer: ItemSerializer<ThroughputSampling> {

    companion object {
        private val gsonLazy = lazy { GsonBuilder().create() }
        /**
         * Keeps the List<Int> element type, which Gson needs both to build the array and to parse
         * it back.
         */
        private val connectionTypeListType: Type = object: TypeToken<List<Int>>() {}.type

        private val gson: Gson by gsonLazy
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputSampling? {
        if (json == null) return null

        return JsonThroughputSampling(json as JsonObject)
    }

    override fun serialize(src: ThroughputSampling?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {
            addProperty("sampleCounter", src.sampleCounter)
            addProperty("sampleMillis", src.sampleMillis)
            // Written under connectionTypeList, the key the reader below expects; connection types
            // whose values are 1 and 3 become [1,3].
            add("connectionTypeList",
                gson.toJsonTree(src.connectionTypes.map(ConnectionType::value),
                    connectionTypeListType
                ))
        }
    }

    private class JsonThroughputSampling(json: JsonObject): ThroughputSampling {

        override val sampleCounter: Int = json.get("sampleCounter")?.asInt ?: ThroughputSampling.Default.sampleCounter
        override val sampleMillis: Long = json.get("sampleMillis")?.asLong ?: ThroughputSampling.Default.sampleMillis
        /**
         * An absent key makes getAsJsonArray return null, which selects the default list; a
         * present but empty array yields an empty list.
         */
        override val connectionTypes: List<ConnectionType> = json.getAsJsonArray("connectionTypeList")
            ?.let {
                gson.fromJson<List<Int>>(it, connectionTypeListType)
                    .map(ConnectionType.Companion::fromValue)
            } ?: ThroughputSampling.Default.connectionTypes
    }
}
