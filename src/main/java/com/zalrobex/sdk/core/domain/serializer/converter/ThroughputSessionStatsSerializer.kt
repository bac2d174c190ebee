/*
 * Converts ThroughputSessionStats to and from a flat JSON object holding its seven numeric figures
 * under their own property names. Unlike the sibling converters, reading supplies no defaults. The
 * view copies every key at construction, so the JSON is not consulted afterwards.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ThroughputSessionStatsSerializer: ItemSerializer<ThroughputSessionStats> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputSessionStats? {
        if (json == null) return null

        // Non-object elements make this cast throw.
        return JsonThroughputSessionStats(json as JsonObject)
    }

    override fun serialize(src: ThroughputSessionStats?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        return JsonObject().apply {
            addProperty("sum", src.sum)
            addProperty("avg", src.avg)
            addProperty("min", src.min)
            addProperty("max", src.max)
            addProperty("sdev", src.sdev)
            addProperty("median", src.median)
            addProperty("count", src.count)
        }
    }

    private class JsonThroughputSessionStats(json: JsonObject): ThroughputSessionStats {
        /**
         * Each key is required: a missing one gives a null element, and the asLong or asDouble
         * call on it throws. The whole deserialization then fails rather than yielding partial
         * stats.
         */
        override val sum: Long = json.get("sum").asLong
        override val avg: Double = json.get("avg").asDouble
        override val min: Long = json.get("min").asLong
        override val max: Long = json.get("max").asLong
        override val sdev: Double = json.get("sdev").asDouble
        override val median: Double = json.get("median").asDouble
        override val count: Int = json.get("count").asInt
    }
}
