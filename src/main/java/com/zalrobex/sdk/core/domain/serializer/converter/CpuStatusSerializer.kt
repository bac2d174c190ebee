/*
 * Converts CpuStatus to and from JSON. Both directions carry the core count and core list, and
 * serializing adds rounded usage, temperature and frequency extremes. The core list goes through a
 * shared, lazily built Gson registered for CpuCore, using a List<CpuCore> type token. On reading,
 * CpuStatusInfo decodes only coreList and coreCount.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.zalrobex.weplansdk.CpuStatus
import com.zalrobex.weplansdk.GsonFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

internal class CpuStatusSerializer : ItemSerializer<CpuStatus> {

    companion object {
        /**
         * The type token keeps the generic element type, which a plain List class loses to
         * erasure, so Gson decodes each element as CpuCore.
         */
        private val coreListType: Type = object : TypeToken<List<CpuCore>>() {}.type

        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    CpuCore::class.java
                )
            )
        }
    }

    private class CpuStatusInfo(json: JsonObject) : CpuStatus {

        override val coreList: List<CpuCore> =
            gson.fromJson(
                json.getAsJsonArray("coreList"),
                coreListType
            )

        /**
         * A missing coreCount falls back to the decoded list size; for example, a coreList of 4
         * cores gives 4.
         */
        override val coreCount: Int = json.get("coreCount")?.asInt ?: coreList.size
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CpuStatus? {
        json ?: return null

        return CpuStatusInfo((json as JsonObject))
    }

    override fun serialize(
        src: CpuStatus?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        return JsonObject().apply {
            addProperty("coreCount", src.coreCount)
            add("coreList", gson.toJsonTree(src.coreList, coreListType))

            // Usage is written rounded to two decimals, or left out if rounding fails.
            src.overallCpuUsage.roundTwoDecimals()?.run {
                addProperty("overallCpuUsage", this)
            }

            // The temperature is divided by 1000 before rounding. For example, 45678.0 becomes
            // 45.678 and is written as 45.68.
            src.overallCpuTemp?.div(1000)?.roundTwoDecimals()?.run {
                addProperty("overallCpuTemp", this)
            }

            // Frequency extremes are optional and written unchanged only when non-null.
            src.coreFreqMax?.run {
                addProperty("coreFreqMax", this)
            }

            src.coreFreqMin?.run {
                addProperty("coreFreqMin", this)
            }
        }
    }

    private fun Double.roundTwoDecimals(): Double? {
        return try {
            String.format(Locale.ENGLISH, "%.2f", this).toDouble()
        } catch (e: Exception) {
            null
        }
    }
}
