/*
 * Converts UploadStreamStats, the counters of one upload chunk plus a list of HTTP headers, to and
 * from JSON. Numeric values are written as properties and the headers as an array. The array goes
 * through a private Gson instance that routes every HttpHeader through the nested
 * HeaderSerializer, so each header becomes a name and value object. Reading reverses this: missing
 * numbers become 0, a missing time to first byte stays null, and headers come back as
 * JsonHttpHeader views.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.HttpHeader
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UploadStreamStatSerializer: ItemSerializer<UploadStreamStats> {

    companion object {
        /**
         * Keeps the HttpHeader element type so Gson applies the header adapter to each item.
         */
        private val headerListType: Type = object: TypeToken<List<HttpHeader>>() {}.type
        private val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(HttpHeader::class.java, HeaderSerializer())
            .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UploadStreamStats? {
        if (json == null) return null

        return JsonUploadStreamStats(json as JsonObject)
    }

    override fun serialize(src: UploadStreamStats?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {
            addProperty("streamId", src.streamId)
            addProperty("chunkId", src.chunkId)
            addProperty("bytes", src.bytes)
            addProperty("timeMillis", src.timeMillis)
            // Left out entirely when null, so the reader's optional get returns null again and the
            // null survives a round trip.
            src.timeToFirstByte?.let {
                addProperty("timeToFirstByte", it)
            }
            add("headers", gson.toJsonTree(src.headers, headerListType))
        }
    }

    private class JsonUploadStreamStats(json: JsonObject): UploadStreamStats {

        override val streamId: Int = json.get("streamId")?.asInt ?: 0
        override val chunkId: Int = json.get("chunkId")?.asInt ?: 0
        override val timeMillis: Long = json.get("timeMillis")?.asLong ?: 0
        override val bytes: Long = json.get("bytes")?.asLong ?: 0
        override val timeToFirstByte: Long? = json.get("timeToFirstByte")?.asLong
        /**
         * Parsed with the same Gson, so each array item goes through HeaderSerializer.deserialize.
         */
        override val headers: List<HttpHeader> = gson.fromJson(
            json.getAsJsonArray("headers"), headerListType
        )
    }

    private class HeaderSerializer: ItemSerializer<HttpHeader> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HttpHeader? {
            if (json == null) return null
            return JsonHttpHeader(json as JsonObject)
        }

        override fun serialize(src: HttpHeader?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            if(src == null) return null
            return JsonObject().apply {
                addProperty("name", src.name)
                addProperty("value", src.value)
            }
        }

        private class JsonHttpHeader(json: JsonObject): HttpHeader {
            /**
             * A header missing either key reads back with an empty string in its place.
             */
            override val name: String = json.get("name")?.asString ?: ""
            override val value: String = json.get("value")?.asString ?: ""
        }
    }
}
