/*
 * Converts speed test stream results to and from Gson JSON trees. Deserializing wraps the incoming
 * object in a private read-only result whose properties are all parsed once, at construction, from
 * fixed keys, and serializing builds a new object under the same keys. Nested stats, errors and
 * cells go through one lazily built Gson from GsonFactory, which both directions share. Cell lists
 * use a stored generic type so that their element type survives erasure.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.SpeedTestError
import com.zalrobex.weplansdk.SpeedTestStreamResult
import com.zalrobex.weplansdk.SpeedTestStreamStats
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SpeedTestStreamResultSerializer : ItemSerializer<SpeedTestStreamResult> {

    /**
     * Missing keys fall back to defaults instead of failing: for {"profileName":"p"} the result
     * has null stats, error and primary cells, empty cell lists, dnsLookupTimeMillis -1 and an
     * empty serverInfo.
     */
    private class ParsedStreamResult(json: JsonObject) : SpeedTestStreamResult {
        override val profileName: String = json.get("profileName")?.asString ?: "Unknown"
        override val stats: SpeedTestStreamStats? = json.get("stats")?.asJsonObject?.let {
            gson.fromJson(it, SpeedTestStreamStats::class.java)
        }
        override val error: SpeedTestError? = json.get("error")?.asJsonObject?.let {
            gson.fromJson(it, SpeedTestError::class.java)
        }

        /**
         * A missing key passes a null element to Gson, which returns null for it; the safe cast
         * then gives the declared generic Cell type.
         */
        override val primaryCellStart: Cell<CellIdentity, NetworkType>? =
            gson.fromJson(json.get("primaryCellStart")?.asJsonObject, Cell::class.java)
                    as? Cell<CellIdentity, NetworkType>

        override val secondaryCellListStart: List<Cell<CellIdentity, NetworkType>> = json.get("secondaryCellListStart")?.asJsonArray?.let {
            gson.fromJson(it, cellListType)
        } ?: emptyList()

        override val primaryCellEnd: Cell<CellIdentity, NetworkType>? =
            gson.fromJson(json.get("primaryCellEnd")?.asJsonObject, Cell::class.java)
                    as? Cell<CellIdentity, NetworkType>

        override val secondaryCellListEnd: List<Cell<CellIdentity, NetworkType>> = json.get("secondaryCellListEnd")?.asJsonArray?.let {
            gson.fromJson(it, cellListType)
        } ?: emptyList()

        override val dnsLookupTimeMillis: Long = json.get("dnsLookupTimeMillis")?.asLong ?: -1
        override val serverInfo: String = json.get("serverInfo")?.asString ?: ""
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestStreamResult? {
        // The element must be a JSON object, because any other kind makes the cast throw; a null
        // element yields null.
        return json?.let { ParsedStreamResult(it as JsonObject) }
    }

    override fun serialize(
        src: SpeedTestStreamResult?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Null stats, error and primary cells are left out, but both cell lists are always
        // written, even when empty; reading either form back gives the same empty list.
        return src?.let {
            JsonObject().apply {
                addProperty("profileName", src.profileName)
                src.stats?.let { add("stats", gson.toJsonTree(it, SpeedTestStreamStats::class.java)) }
                src.error?.let { add("error", gson.toJsonTree(it, SpeedTestError::class.java)) }
                src.primaryCellStart?.let { add("primaryCellStart", gson.toJsonTree(it, Cell::class.java)) }
                add("secondaryCellListStart", gson.toJsonTree(src.secondaryCellListStart, cellListType))
                src.primaryCellEnd?.let { add("primaryCellEnd", gson.toJsonTree(it, Cell::class.java)) }
                add("secondaryCellListEnd", gson.toJsonTree(src.secondaryCellListEnd, cellListType))
                addProperty("dnsLookupTimeMillis", src.dnsLookupTimeMillis)
                addProperty("serverInfo", src.serverInfo)
            }
        }
    }

    companion object {
        /**
         * Built on first access rather than when the class loads.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    Cell::class.java,
                    SpeedTestStreamStats::class.java,
                    SpeedTestError::class.java
                )
            )
        }
        private val gson: Gson by gsonLazy

        /**
         * Captures the full generic list type through an anonymous TypeToken subclass, which both
         * directions need in order to read and write cell lists with their element type.
         */
        private val cellListType: Type = object : TypeToken<List<Cell<CellIdentity, NetworkType>>>() {}.type
    }
}
