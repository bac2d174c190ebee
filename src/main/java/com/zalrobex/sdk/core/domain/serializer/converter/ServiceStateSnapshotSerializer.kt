/*
 * Converts a ServiceStateInfo to and from a flat JsonObject with snake_case keys, writing each
 * enum as its integer value and reading it back through that enum's get, with a fixed fallback
 * when a key is absent. Deserializing returns a wrapper over the JsonObject rather than a copy:
 * most properties are lazy, so each key is parsed on first access, while the bandwidth list is
 * parsed when the wrapper is built. Both directions share one Gson instance held by the companion
 * object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NrFrequencyRange
import com.zalrobex.weplansdk.NrInfo
import com.zalrobex.weplansdk.NrState
import com.zalrobex.weplansdk.RadioTechnology
import com.zalrobex.weplansdk.Roaming
import com.zalrobex.weplansdk.ServiceStateInfo
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ServiceStateSnapshotSerializer : ItemSerializer<ServiceStateInfo?> {

    override fun serialize(
        src: ServiceStateInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        // A null snapshot yields a null element rather than a JsonNull, so callers must handle a
        // missing tree.
        if (src == null) return null
        return JsonObject().apply {
            addProperty("duplex_mode", src.duplexMode.value)
            addProperty("channel", src.channel)
            addProperty("data_radio", src.dataRadio.value)
            addProperty("voice_radio", src.voiceRadio.value)
            // Written with the same INT_LIST_TYPE token that the wrapper uses to read it back, so
            // both directions agree on the element type.
            add("bandwidth_list", gson.toJsonTree(src.bandwidthList, INT_LIST_TYPE))
            addProperty("carrier_aggregation", src.carrierAggregation)
            addProperty("data_coverage", src.dataCoverage.value)
            addProperty("voice_coverage", src.voiceCoverage.value)
            addProperty("voice_roaming", src.voiceRoaming.value)
            addProperty("data_roaming", src.dataRoaming.value)
            addProperty("data_nr_state", src.dataNrState.value)
            addProperty("nr_frequency_range", src.nrFrequencyRange.value)
            // NR info is only written when it carries data
            val nrInfo = src.dataNrInfo
            // When the key is omitted, reading falls back to NrInfoDefaults.empty, so an empty
            // value still round-trips.
            if (!nrInfo.isEmpty()) {
                add("data_nr_info", gson.toJsonTree(nrInfo, NrInfo::class.java))
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ServiceStateInfo? {
        if (json == null) return null
        // The cast throws if the element is an array or primitive; field values are not checked
        // here, so bad values only fail later when a property is first read.
        return JsonServiceStateSnapshot(json as JsonObject)
    }

    private class JsonServiceStateSnapshot(json: JsonObject) : ServiceStateInfo {

        override val duplexMode: DuplexMode by lazy {
            // Only a missing key falls back to Unknown; a key holding a non-numeric value throws
            // from asInt when the property is first read.
            json.get("duplex_mode")?.asInt?.let { DuplexMode.get(it) } ?: DuplexMode.Unknown
        }
        override val channel: Int by lazy {
            json.get("channel")?.asInt ?: -1
        }
        override val dataRadio: RadioTechnology by lazy {
            json.get("data_radio")?.asInt?.let { RadioTechnology.get(it) }
                ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }
        override val voiceRadio: RadioTechnology by lazy {
            json.get("voice_radio")?.asInt?.let { RadioTechnology.get(it) }
                ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }
        /**
         * Unlike the other properties this one is eager, so a bandwidth_list that is not an array
         * fails inside deserialize itself.
         */
        override val bandwidthList: List<Int> =
            if (json.has("bandwidth_list")) {
                gson.fromJson(json.getAsJsonArray("bandwidth_list"), INT_LIST_TYPE)
            } else {
                emptyList()
            }
        override val carrierAggregation: Boolean by lazy {
            json.get("carrier_aggregation")?.asBoolean ?: false
        }
        override val dataCoverage: Coverage by lazy {
            json.get("data_coverage")?.asInt?.let { Coverage.get(it) } ?: Coverage.COVERAGE_UNKNOWN
        }
        override val voiceCoverage: Coverage by lazy {
            json.get("voice_coverage")?.asInt?.let { Coverage.get(it) } ?: Coverage.COVERAGE_UNKNOWN
        }
        override val voiceRoaming: Roaming by lazy {
            json.get("voice_roaming")?.asInt?.let { Roaming.get(it) } ?: Roaming.Unknown
        }
        override val dataRoaming: Roaming by lazy {
            json.get("data_roaming")?.asInt?.let { Roaming.get(it) } ?: Roaming.Unknown
        }
        override val dataNrState: NrState by lazy {
            json.get("data_nr_state")?.asInt?.let { NrState.get(it) } ?: NrState.None
        }
        override val nrFrequencyRange: NrFrequencyRange by lazy {
            json.get("nr_frequency_range")?.asInt?.let { NrFrequencyRange.get(it) }
                ?: NrFrequencyRange.Unknown
        }
        override val dataNrInfo: NrInfo by lazy {
            // The explicit type arguments make the lambda's result nullable, so a null from
            // fromJson also falls through to the empty default.
            json.get("data_nr_info")?.asJsonObject?.let<JsonObject, NrInfo?> { jsonObject ->
                gson.fromJson(jsonObject, NrInfo::class.java)
            } ?: NrInfo.NrInfoDefaults.empty
        }
    }

    companion object {

        /**
         * The TypeToken keeps the List<Int> element type, which would otherwise be erased at
         * runtime.
         */
        private val INT_LIST_TYPE: Type = object : TypeToken<List<Int>>() {}.type

        /**
         * Built from GsonFactory on first use, then reused by serialize and by every wrapper
         * instance.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.create(
                listOf(NrInfo::class.java)
            )
        }

        private val gson get() = gsonLazy.value
    }
}
