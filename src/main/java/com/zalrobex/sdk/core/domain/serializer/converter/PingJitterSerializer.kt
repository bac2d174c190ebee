/*
 * Converts ping jitter statistics (min, max, avg) to and from JSON, with -1.0 marking an unknown
 * value. Serialization writes all three numbers, rounded to three decimals, only when none of them
 * is -1.0; otherwise it writes an empty object. Deserialization maps an absent or unparsable key
 * back to -1.0, so an empty object reads back as a jitter whose values are all -1.0.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.util.Locale

internal class PingJitterSerializer : ItemSerializer<PingInfo.PingResult.PingJitter> {

    /**
     * A null element or a non-object element fails the cast and throws, because run executes its
     * block even on null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?
    ): PingInfo.PingResult.PingJitter = json.run { PingJitterJsonModel(json as JsonObject) }

    override fun serialize(src: PingInfo.PingResult.PingJitter, typeOfSrc: Type?,
                           context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        if (src.isValid()) {
            addProperty("min", src.min.roundTo())
            addProperty("max", src.max.roundTo())
            addProperty("avg", src.getAvg().roundTo())
        }
    }

    /**
     * A single -1.0 field makes the whole jitter invalid, so a partly known jitter writes no keys
     * at all.
     */
    private fun PingInfo.PingResult.PingJitter.isValid(): Boolean =
        this.min != -1.0 && this.max != -1.0 && this.getAvg() != -1.0

    // Formats with Locale.US, so the text has Latin digits and a decimal point whatever the
    // device's locale
    private fun Double.roundTo(numFractionDigits: Int = 3): Double =
        try {
            // Example: 1.23456 formats as "1.235" and parses to 1.235.
            String.format(Locale.US, "%.${numFractionDigits}f", this)
                .replace(",", ".")
                .toDouble()
        } catch (e: Exception) {
            -1.0
        }

    private class PingJitterJsonModel(json: JsonObject) : PingInfo.PingResult.PingJitter {

        override val min: Double = json.getDoubleOrDefault("min")
        override val max: Double = json.getDoubleOrDefault("max")
        private val avg: Double = json.getDoubleOrDefault("avg")

        override fun getAvg(): Double = avg

        /**
         * Returns -1.0 for an absent key or for a number string that cannot be parsed. A JSON null
         * value throws UnsupportedOperationException, which this catch does not handle.
         */
        private fun JsonObject.getDoubleOrDefault(name: String): Double =
            try {
                if (this.has(name))
                    this.get(name).asDouble
                else
                    -1.0
            } catch (e: NumberFormatException) {
                -1.0
            }

    }

    companion object PingJitterCompanion

}
