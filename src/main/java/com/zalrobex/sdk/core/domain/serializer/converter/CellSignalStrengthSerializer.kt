/*
 * Writes a NetworkType signal as a small JSON object holding its source id, plus dbm and asuLevel
 * when they are set. It only serializes; there is no reading counterpart here.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.NetworkType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellSignalStrengthSerializer: JsonSerializer<NetworkType> {

    object SignalStrengthKeys {
        val sourceKey = "source"
        val dbmKey = "dbm"
        val asuLevelKey = "asuLevel"
        val levelKey = "level"
    }

    override fun serialize(
        src: NetworkType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {

        return JsonObject().apply {
            addProperty(SignalStrengthKeys.sourceKey, src.source.id)
            // Int.MAX_VALUE marks an unset reading, so such values are left out instead of being
            // written as 2147483647. The same rule applies to asuLevel below.
            if (src.dbm != Int.MAX_VALUE) {
                addProperty(SignalStrengthKeys.dbmKey, src.dbm)
            }

            if (src.asuLevel != Int.MAX_VALUE) {
                addProperty(SignalStrengthKeys.asuLevelKey, src.asuLevel)
            }
        }
    }
}
