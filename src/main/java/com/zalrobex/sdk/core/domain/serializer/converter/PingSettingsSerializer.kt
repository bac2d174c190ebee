/*
 * Converts ping settings to and from JSON: the URL list as an array, plus count, interval, ban
 * time, save flag and packet size. For each key, the reader falls back to PingSettings.Default
 * when the key is absent. The interval crosses the boundary multiplied by 1000. For example, 1.5
 * is written as 1500 and read back as 1500 / 1000 = 1.5, while 0.0004 rounds to 0. The companion
 * holds one shared List<String> type token and a Gson created on first use.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingSettings
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.math.roundToLong

internal class PingSettingsSerializer : ItemSerializer<PingSettings> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): PingSettings? = json?.run { PingSettingsJsonModel(json as JsonObject) }

    override fun serialize(src: PingSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.run {
            JsonObject().apply {
                // The list is written with the shared Gson and type token as a JSON array, which
                // the reader decodes with the same token.
                add("urlList", gsonOf().toJsonTree(getUrlList(), urlListType))
                addProperty("count", count)
                // getInterval() is converted to milliseconds for "intervalMillis", since the reader
                // divides that key by 1000, so the two sides must agree on units.
                addProperty("intervalMillis", (getInterval() * 1000).roundToLong())
                addProperty("banTimeMinutes", getBanTimeMinutes())
                addProperty("saveRecords", shouldSaveRecords())
                addProperty("packetSize", getPacketSize())
            }
        }

    private class PingSettingsJsonModel(json: JsonObject) : PingSettings {

        /**
         * getAsJsonArray returns null for an absent key, and Gson's fromJson returns null for a
         * null tree, which selects the default. A present value that is not an array throws
         * ClassCastException.
         */
        private val urlList: List<String> =
            gsonOf().fromJson<List<String>>(json.getAsJsonArray("urlList"), urlListType)
                ?: PingSettings.Default.getUrlList()

        override val count: Int = json.get("count")?.asInt
            ?: PingSettings.Default.count

        // Read in milliseconds and kept divided by 1000
        private val intervalMillis = json.get("intervalMillis")
            ?.run { asInt.toDouble() / 1000 }
            ?: PingSettings.Default.getInterval()

        private val banTimeMinutes = json.get("banTimeMinutes")?.asInt
            ?: PingSettings.Default.getBanTimeMinutes()

        private val saveRecords = json.get("saveRecords")?.asBoolean
            ?: PingSettings.Default.shouldSaveRecords()

        private val packetSize = json.get("packetSize")?.asInt
            ?: PingSettings.Default.getPacketSize()

        override fun getPacketSize(): Int = packetSize

        override fun getBanTimeMinutes(): Int = banTimeMinutes

        override fun getUrlList(): List<String> = urlList

        override fun getInterval(): Double = intervalMillis

        override fun shouldSaveRecords(): Boolean = saveRecords
    }

    companion object PingSettingsCompanion {
        /**
         * Created once with the class and shared by every serializer instance and model.
         */
        private val urlListType = object : TypeToken<List<String>>() {}.type
        /**
         * lazy defers creating the Gson until the first gsonOf call. In Kotlin's default
         * synchronized mode it builds the Gson only once, even across threads.
         */
        private val gsonLazy = lazy(PingSettingsGsonProvider)
        private fun gsonOf(): Gson = gsonLazy.value
    }
}
