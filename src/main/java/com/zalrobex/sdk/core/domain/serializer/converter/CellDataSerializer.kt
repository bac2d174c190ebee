/*
 * Converts cell data, meaning a cell plus an optional user location, to and from JSON. The cell
 * part is handled by a shared CellSerializer. The location is stored as a nested "userLocation"
 * object written and read by a dedicated Gson instance. Reading rebuilds the cell first and then
 * joins it with the location through CellDataFactory. Writing takes the cell's JSON and appends
 * the location and cellId.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellDataFactory
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CellDataSerializer : ItemSerializer<CellData> {

    companion object {
        /**
         * Both helpers are created lazily once and shared by every instance of this serializer.
         */
        private val cellSerializer: CellSerializer by lazy { CellSerializer() }
        private val gson: Gson by lazy {
            GsonFactory.create(listOf(LocationReadable::class.java))
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellData? {
        // If CellSerializer returns null for the cell, the whole result is null. A missing
        // "userLocation" still yields cell data with a null location.
        return (json as JsonObject?)?.let { cellDataJson ->
            cellSerializer.deserialize(cellDataJson, typeOfT, context)?.let { cellData ->
                val deviceLocation = cellDataJson.get("userLocation")?.asJsonObject?.let {
                    gson.fromJson(it, LocationReadable::class.java)
                }

                CellDataFactory.create(
                    cellData,
                    deviceLocation
                )
            }
        }
    }

    override fun serialize(
        src: CellData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) {
            return null
        }

        // cellId and userLocation are added only when a location exists. For example, data without
        // a location serializes to the plain cell JSON with no cellId key.
        return (cellSerializer.serialize(src.cell, typeOfSrc, context) as JsonObject).also { json ->
            src.userLocation?.let { deviceLocation ->
                json.addProperty("cellId", src.cellId)
                json.add("userLocation", gson.toJsonTree(deviceLocation, LocationReadable::class.java))
            }
        }
    }
}
