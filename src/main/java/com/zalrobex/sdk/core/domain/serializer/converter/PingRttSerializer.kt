/*
 * Converts round-trip time statistics to and from JSON, storing getMeanDeviation under the key
 * mDev next to min, max and avg. The reader indexes the JsonObject with no fallback, so all four
 * keys must be present and numeric. Unlike the jitter converter, this one applies no rounding and
 * no -1.0 check.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingRttSerializer : ItemSerializer<PingInfo.PingResult.PingRtt> {

    override fun deserialize(json: JsonElement, typeOfT: Type?,
                             context: JsonDeserializationContext?
    ): PingInfo.PingResult.PingRtt = json.run { PingRttJsonModel(json as JsonObject) }

    override fun serialize(src: PingInfo.PingResult.PingRtt, typeOfSrc: Type?,
                           context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        addProperty("min", src.min)
        addProperty("max", src.max)
        addProperty("avg", src.getAvg())
        addProperty("mDev", src.getMeanDeviation())
    }

    private class PingRttJsonModel(jsonObject: JsonObject) : PingInfo.PingResult.PingRtt {
        override val min: Double = jsonObject["min"].asDouble
        override val max: Double = jsonObject["max"].asDouble
        private val avg: Double = jsonObject["avg"].asDouble
        /**
         * The key must stay mDev to match what serialize writes for getMeanDeviation.
         */
        private val mDev: Double = jsonObject["mDev"].asDouble

        override fun getAvg(): Double = avg

        override fun getMeanDeviation(): Double = mDev
    }

    companion object PingRttCompanion
}
