/*
 * Converts cell signal settings to and from JSON, storing the dBm range list of each of seven
 * radio technologies as a flat, sorted array of integer boundaries. serialize turns each range
 * list into boundaries through extractBoundaries. deserialize wraps the JSON object in
 * JsonCellDataSettings, which rebuilds each list through DbmRanges.fromElements. The keys written
 * in serialize must match the keys read in JsonCellDataSettings, and several differ from the
 * property names, such as nrDbmRanges for nrRanges.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings.DbmRanges
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellDataSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CellDataSettingsSerializer : ItemSerializer<CellDataSettings> {

    companion object {

        /**
         * The Gson instance is built on first use and shared by all instances through the
         * companion object.
         */
        private val gsonLazy = lazy {
            GsonBuilder().create()
        }

        private val gson: Gson by gsonLazy

        /**
         * Captures the generic List<Int> type so that Gson writes and reads the arrays as integer
         * lists rather than untyped collections.
         */
        private val intListType = object : TypeToken<List<Int>>() {}.type
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellDataSettings? {
        // A null element gives null, and any non-null element must be a JSON object or the cast
        // throws.
        return json?.let { JsonCellDataSettings(it as JsonObject) }
    }

    override fun serialize(src: CellDataSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // A null source produces an empty object, which deserializes to the default
            // DbmRanges() for every technology.
            src?.let {
                add("nrDbmRanges", gson.toJsonTree(it.nrRanges.extractBoundaries(), intListType))
                add("lteDbmRanges", gson.toJsonTree(it.lteRanges.extractBoundaries(), intListType))
                add("wcdmaRscpRanges", gson.toJsonTree(it.wcdmaRscpRanges.extractBoundaries(), intListType))
                add("wcdmaRssiRanges", gson.toJsonTree(it.wcdmaRssiRanges.extractBoundaries(), intListType))
                add("gsmDbmRanges", gson.toJsonTree(it.gsmRanges.extractBoundaries(), intListType))
                add("cdmaDbmRanges", gson.toJsonTree(it.cdmaRanges.extractBoundaries(), intListType))
                add("wifiRssiRanges", gson.toJsonTree(it.wifiRanges.extractBoundaries(), intListType))
            }
        }
    }

    // Start of every range plus the highest range end, sorted ascending
    private fun List<IntRange>.extractBoundaries(): List<Int> {
        // For example, -120..-100 and -100..-80 give the starts -120 and -100 plus the highest end
        // -80, so the result is [-120, -100, -80]. An empty list has no maximum and gives an empty
        // array.
        return map { it.first }.toMutableList().apply {
            this@extractBoundaries.maxOfOrNull { dbm: IntRange -> dbm.last }?.also {
                add(it)
            }
        }.sorted()
    }

    private class JsonCellDataSettings(json: JsonObject): CellDataSettings {
        /**
         * A missing key falls back to the default DbmRanges(), while a present value that is not
         * an array makes asJsonArray throw. Every field is read once, when the object is
         * constructed.
         */
        override val nrRanges: DbmRanges = json.get("nrDbmRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val lteRanges: DbmRanges = json.get("lteDbmRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val wcdmaRscpRanges: DbmRanges = json.get("wcdmaRscpRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val wcdmaRssiRanges: DbmRanges = json.get("wcdmaRssiRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val gsmRanges: DbmRanges = json.get("gsmDbmRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val cdmaRanges: DbmRanges = json.get("cdmaDbmRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
        override val wifiRanges: DbmRanges = json.get("wifiRssiRanges")?.asJsonArray?.let { DbmRanges.fromElements(gson.fromJson(it, intListType)) } ?: DbmRanges()
    }
}
