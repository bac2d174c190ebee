/*
 * Converts CDMA cell signal strength objects to and from Gson JSON trees. For serializing,
 * CellSignalStrengthSerializer first writes the shared fields. Each CDMA and EVDO reading is then
 * added only when it differs from Int.MAX_VALUE. For deserializing, the JsonObject is wrapped in a
 * private read-only implementation that reads every key once at construction. Any key that is
 * missing gets a default. Key names must match on both sides, including the all-lowercase
 * "cdmadbm".
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellSignalStrength
import com.zalrobex.weplansdk.CellSignalStrengthSource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CdmaCellSignalStrengthSerializer: ItemSerializer<CdmaCellSignalStrength> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CdmaCellSignalStrength {
        // The cast throws ClassCastException if the element is not a JSON object, such as an array
        // or primitive.
        return CdmaSignalStrengthData(json as JsonObject)
    }

    override fun serialize(src: CdmaCellSignalStrength, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A new base serializer is built on each call, and its result must be a JsonObject or the
        // cast throws. The CDMA keys below are added to that same object.
        val json = CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject

        // Int.MAX_VALUE marks a value that is not available and is left out
        if (src.cdmaDbm != Int.MAX_VALUE) json.addProperty("cdmadbm", src.cdmaDbm)
        if (src.cdmaEcio != Int.MAX_VALUE) json.addProperty("cdmaEcio", src.cdmaEcio)
        if (src.cdmaLevel != Int.MAX_VALUE) json.addProperty("cdmaLevel", src.cdmaLevel)
        if (src.evdoDbm != Int.MAX_VALUE) json.addProperty("evdoDbm", src.evdoDbm)
        if (src.evdoEcio != Int.MAX_VALUE) json.addProperty("evdoEcio", src.evdoEcio)
        if (src.evdoLevel != Int.MAX_VALUE) json.addProperty("evdoLevel", src.evdoLevel)
        if (src.evdoSnr != Int.MAX_VALUE) json.addProperty("evdoSnr", src.evdoSnr)

        return json
    }

    /**
     * Every property is computed eagerly from the JsonObject when the instance is built, so later
     * reads never touch the JSON.
     */
    private class CdmaSignalStrengthData(jsonObject: JsonObject) : CdmaCellSignalStrength {
        /**
         * A missing "source" key, or one holding JSON null, gives
         * CellSignalStrengthSource.Unknown.
         */
        override val source: CellSignalStrengthSource =
            jsonObject.get("source")?.asInt?.let { CellSignalStrengthSource.get(it) }
                ?: CellSignalStrengthSource.Unknown

        /**
         * The key is spelled "cdmadbm" in lowercase here and in serialize, so both sides must
         * change together.
         */
        override val cdmaDbm: Int =
            if (jsonObject.has("cdmadbm")) {
                jsonObject.get("cdmadbm").asInt
            } else Int.MAX_VALUE

        override val cdmaEcio: Int =
            if (jsonObject.has("cdmaEcio")) {
                jsonObject.get("cdmaEcio").asInt
            } else Int.MAX_VALUE

        override val cdmaLevel: Int =
            if (jsonObject.has("cdmaLevel")) {
                jsonObject.get("cdmaLevel").asInt
            } else Int.MAX_VALUE

        override val evdoDbm: Int =
            if (jsonObject.has("evdoDbm")) {
                jsonObject.get("evdoDbm").asInt
            } else Int.MAX_VALUE

        override val evdoEcio: Int =
            if (jsonObject.has("evdoEcio")) {
                jsonObject.get("evdoEcio").asInt
            } else Int.MAX_VALUE

        /**
         * Unlike the other CDMA and EVDO readings, a missing evdoLevel reads as 0, not
         * Int.MAX_VALUE.
         */
        override val evdoLevel: Int =
            if (jsonObject.has("evdoLevel")) {
                jsonObject.get("evdoLevel").asInt
            } else 0

        override val evdoSnr: Int =
            if (jsonObject.has("evdoSnr")) {
                jsonObject.get("evdoSnr").asInt
            } else Int.MAX_VALUE


        /**
         * The base keys come from CellSignalStrengthSerializer.SignalStrengthKeys, so they stay
         * aligned with the shared serializer.
         */
        override val dbm: Int =
            if (jsonObject.has(CellSignalStrengthSerializer.SignalStrengthKeys.dbmKey)) {
                jsonObject.get(CellSignalStrengthSerializer.SignalStrengthKeys.dbmKey).asInt
            } else Int.MAX_VALUE

        /**
         * A missing ASU level reads as 99.
         */
        override val asuLevel: Int =
            if (jsonObject.has(CellSignalStrengthSerializer.SignalStrengthKeys.asuLevelKey)) {
                jsonObject.get(CellSignalStrengthSerializer.SignalStrengthKeys.asuLevelKey).asInt
            } else 99

        private val level: Int =
            if (jsonObject.has(CellSignalStrengthSerializer.SignalStrengthKeys.levelKey)) {
                jsonObject.get(CellSignalStrengthSerializer.SignalStrengthKeys.levelKey).asInt
            } else 0

    }
}
