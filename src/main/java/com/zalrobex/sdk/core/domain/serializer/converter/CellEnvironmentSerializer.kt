/*
 * Converts a cell environment, made of a primary cell, an optional fallback cell, secondary cells
 * and neighbour cells, to and from a JSON object. serialize always writes the primary cell but
 * leaves out the fallback when it is null and either list when it is empty. deserialize wraps the
 * object in JsonCellEnvironment, which restores those omissions as null or as empty lists. Every
 * cell goes through one shared Gson built by GsonFactory from the Cell class, under the same keys
 * on both sides.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkType
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CellEnvironmentSerializer : ItemSerializer<CellEnvironment> {

    companion object {

        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(Cell::class.java)
            )
        }

        private val gson: Gson by gsonLazy

        /**
         * Giving the element type as Cell<CellIdentity, NetworkType> lets list items go through
         * the same Cell handling as the single cells.
         */
        private val cellListType = object : TypeToken<List<Cell<CellIdentity, NetworkType>>>() {}.type
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellEnvironment? {
        return json?.let { JsonCellEnvironment(it as JsonObject) }
    }

    override fun serialize(src: CellEnvironment?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // Unlike CellDataSettingsSerializer, a null source returns null instead of an empty
        // object.
        return src?.let {
            JsonObject().apply {
                // Passing Cell::class.java as the type makes Gson use the Cell handling it was
                // built with, whatever the runtime subclass.
                add("primaryCell", gson.toJsonTree(it.primaryCell, Cell::class.java))
                it.primaryFallbackCell?.also { cell ->
                    add("fallbackCell", gson.toJsonTree(cell, Cell::class.java))
                }
                // An empty list is left out of the JSON, and reading treats a missing key as an
                // empty list, so an empty list comes back as an empty list.
                it.secondaryCellList.takeIf { it.isNotEmpty() }?.also { list ->
                    val array = gson.toJsonTree(list, cellListType)
                    add("secondaryCells", array)
                }
                it.neighbourCellList.takeIf { it.isNotEmpty() }?.also { list ->
                    val array = gson.toJsonTree(list, cellListType)
                    add("neighbourCells", array)
                }
            }
        }
    }

    private class JsonCellEnvironment(json: JsonObject): CellEnvironment {

        /**
         * Gson returns null for a null element, so a missing primaryCell key becomes Cell.Unknown
         * instead of null.
         */
        override val primaryCell: Cell<CellIdentity, NetworkType>
            = gson.fromJson(json["primaryCell"]?.asJsonObject, Cell::class.java) ?: Cell.Unknown

        /**
         * There is no default here, so a missing fallbackCell key leaves the property null,
         * matching a null fallback at serialize time.
         */
        override val primaryFallbackCell: Cell<CellIdentity, NetworkType>?
            = gson.fromJson(json["fallbackCell"]?.asJsonObject, Cell::class.java)

        /**
         * A missing key gives emptyList(), while a present value that is not an array makes
         * asJsonArray throw.
         */
        override val secondaryCellList: List<Cell<CellIdentity, NetworkType>> =
            json["secondaryCells"]?.asJsonArray?.let {
                gson.fromJson<List<Cell<CellIdentity, NetworkType>>>(
                    it,
                    cellListType
                )
            } ?: emptyList()

        /**
         * This follows the same rules as secondaryCellList, under the neighbourCells key.
         */
        override val neighbourCellList: List<Cell<CellIdentity, NetworkType>> =
            json["neighbourCells"]?.asJsonArray?.let {
                gson.fromJson<List<Cell<CellIdentity, NetworkType>>>(
                    it,
                    cellListType
                )
            } ?: emptyList()
    }
}
