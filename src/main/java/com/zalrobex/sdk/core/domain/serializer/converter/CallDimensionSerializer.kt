/*
 * Converts CallDimension to JSON, with the date as millis, the call status as its integer value
 * and the cell as a nested object. The nested cell goes through a separate Gson built by
 * GsonFactory for the Cell class. That Gson is created lazily once in the companion object and
 * shared by serialize and the private read-only implementation. When reading, each absent field
 * falls back to the matching CallDimension.Default value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallDimension
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkType
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CallDimensionSerializer : ItemSerializer<CallDimension> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CallDimension? {
        return json?.let { JsonCallDimension(it as JsonObject) }
    }

    override fun serialize(
        src: CallDimension?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("date", it.date.millis)
                addProperty("call_status", it.callStatus.getValue())

                // Uses the shared Gson instead of the passed context, so the cell is written by
                // the instance GsonFactory built for Cell.
                add("cell", getGson().toJsonTree(it.getCell(), Cell::class.java))
            }
        }
    }

    companion object {
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(
                    Cell::class.java
                )
            )
        }
        private fun getGson(): Gson {
            return gsonLazy.value
        }
    }

    private class JsonCallDimension(json: JsonObject): CallDimension {

        override val date: WeplanDate = json.get("date")?.let {
            WeplanDate(it.asLong)
        } ?: CallDimension.Default.date

        override val callStatus: CallStatus = json.get("call_status")?.let {
            CallStatus.fromValue(it.asInt)
        } ?: CallDimension.Default.callStatus

        /**
         * The nested object is parsed as a raw Cell and cast to the generic type; a missing cell
         * key uses the default cell.
         */
        private val cell: Cell<CellIdentity, NetworkType> = json["cell"]?.asJsonObject?.let {
            getGson().fromJson(
                it,
                Cell::class.java
            ) as Cell<CellIdentity, NetworkType>
        } ?: CallDimension.Default.getCell()

        override fun getCell(): Cell<CellIdentity, NetworkType> = cell
    }
}
