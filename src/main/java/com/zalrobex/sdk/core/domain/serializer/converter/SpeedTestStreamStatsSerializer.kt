/*
 * Converts speed test stream statistics to and from JSON by extending the throughput session
 * format. Both directions run the shared throughput serializer first on the same object, then add
 * or read four stream-specific fields: start and end times as millisecond values, the sampling
 * interval and an optional list of raw snapshot values. Parsed results hand every throughput
 * property to the separately parsed throughput result through delegation.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SpeedTestStreamStats
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SpeedTestStreamStatsSerializer : ItemSerializer<SpeedTestStreamStats> {

    /**
     * Dates missing from the JSON become WeplanDate(0L), a missing samplingMillis takes the
     * Default value, and a missing rawSnapshotList becomes an empty list.
     */
    private class ParsedStatsResult(json: JsonObject, private val throughputSessionStats: ThroughputSessionStats) : SpeedTestStreamStats, ThroughputSessionStats by throughputSessionStats {
        override val startDate: WeplanDate = json.get("startTimestamp")?.let {
            WeplanDate(it.asLong)
        } ?: WeplanDate(0L)
        override val endDate: WeplanDate = json.get("endTimestamp")?.let {
            WeplanDate(it.asLong)
        } ?: WeplanDate(0L)
        override val samplingMillis: Long = json.get("samplingMillis")?.asLong ?: SpeedTestStreamStats.Default.samplingMillis
        override val rawSnapshotList: List<Long> = json.getAsJsonArray("rawSnapshotList")?.let {
            gson.fromJson<List<Long>>(it, longListTypeLazy.value)
        } ?: emptyList()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestStreamStats? {
        return json?.let { jsonBody ->
            throughputSerializer.deserialize(jsonBody, typeOfT, context)?.let {
                ParsedStatsResult(jsonBody as JsonObject, it)
            }
        }
    }

    override fun serialize(
        src: SpeedTestStreamStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            (throughputSerializer.serialize(src, typeOfSrc, context) as JsonObject).apply {
                addProperty("startTimestamp", it.startDate.millis)
                addProperty("endTimestamp", it.endDate.millis)
                addProperty("samplingMillis", it.samplingMillis)
                // An empty list is left out; deserializing treats the absent key as an empty list,
                // so a round trip gives the same result.
                if (it.rawSnapshotList.isNotEmpty()) {
                    add("rawSnapshotList", gson.toJsonTree(it.rawSnapshotList, longListTypeLazy.value))
                }
            }
        }
    }

    companion object {
        private val throughputSerializer: ItemSerializer<ThroughputSessionStats> = ThroughputSessionStatsSerializer()
        private val longListTypeLazy: Lazy<Type> = lazy {
            object: TypeToken<List<Long>>() {}.type
        }
        /**
         * A plain default Gson is enough here because it only converts lists of Long.
         */
        private val gson: Gson = GsonBuilder().create()
    }
}
