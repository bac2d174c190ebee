/*
 * Converts a CpuCore to and from a flat JSON object holding its index, minimum, maximum and
 * current frequencies, and an optional temperature. Deserializing wraps the JSON in CpuCoreInfo,
 * which reads each field once at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CpuCoreSerializer : ItemSerializer<CpuCore> {

    companion object

    private class CpuCoreInfo(json: JsonObject) : CpuCore {

        /**
         * Each missing integer field takes the matching CpuCore.Unknown value, so partial JSON
         * still produces a core instead of failing.
         */
        override val index: Int =
            json.get("index")?.asInt ?: CpuCore.Unknown.index

        override val freqMin: Int =
            json.get("freqMin")?.asInt ?: CpuCore.Unknown.freqMin

        override val freqMax: Int =
            json.get("freqMax")?.asInt ?: CpuCore.Unknown.freqMax

        override val freqCurrent: Int =
            json.get("freqCurrent")?.asInt ?: CpuCore.Unknown.freqCurrent

        /**
         * Temperature has no fallback: if absent it stays null. This mirrors serialize, which
         * omits a null temp.
         */
        override val temp: Int? = json.get("temp")?.asInt
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CpuCore? {
        json ?: return null
        // The cast throws ClassCastException if the element is not a JSON object, for example an
        // array.
        return CpuCoreInfo((json as JsonObject))
    }

    override fun serialize(
        src: CpuCore?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        return JsonObject().apply {
            addProperty("index", src.index)
            addProperty("freqMin", src.freqMin)
            addProperty("freqMax", src.freqMax)
            addProperty("freqCurrent", src.freqCurrent)
            src.temp?.run {
                addProperty("temp", this)
            }
        }
    }
}
