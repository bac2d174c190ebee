/*
 * Maps a sensor description to a flat Gson JSON object of thirteen properties and back, storing
 * the reporting mode and sensor type as their numeric codes. The deserialized form keeps the
 * JsonObject and reads each property on every access, so nothing is checked when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ReportingMode
import com.zalrobex.weplansdk.SensorInfo
import com.zalrobex.weplansdk.SensorType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class SensorInfoSerializer : ItemSerializer<SensorInfo> {
    override fun serialize(
        src: SensorInfo,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        addProperty("fifoMaxEventCount", src.fifoMaxEventCount)
        addProperty("fifoReservedEventCount", src.fifoReservedEventCount)
        addProperty("maxDelay", src.maxDelay)
        addProperty("maximumRange", src.maximumRange)
        addProperty("minDelay", src.minDelay)
        addProperty("name", src.name)
        addProperty("power", src.power)
        // Enum-like values are written as their code and rebuilt with fromValue, so both sides
        // depend on those codes matching.
        addProperty("reportingMode", src.reportingMode.code)
        addProperty("resolution", src.resolution)
        addProperty("type", src.type.code)
        addProperty("typeName", src.typeName)
        addProperty("vendor", src.vendor)
        addProperty("version", src.version)
    }

    /**
     * Non-object elements fail the cast, and a null element yields null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SensorInfo? = json?.let { DeserializedSensorInfo(it as JsonObject) }

    /**
     * Every getter reads from the held JsonObject, so a missing or mistyped key throws only when
     * that property is read. Repeated reads parse the value again instead of caching it.
     */
    private class DeserializedSensorInfo(private val json: JsonObject) : SensorInfo {
        override val reportingMode: ReportingMode
            get() = ReportingMode.fromValue(this.json["reportingMode"].asInt)

        override val fifoMaxEventCount: Int
            get() = this.json["fifoMaxEventCount"].asInt

        override val minDelay: Int
            get() = this.json["minDelay"].asInt

        override val fifoReservedEventCount: Int
            get() = this.json["fifoReservedEventCount"].asInt

        override val typeName: String
            get() = this.json["typeName"].asString

        override val vendor: String
            get() = this.json["vendor"].asString

        override val resolution: Float
            get() = this.json["resolution"].asFloat

        override val name: String
            get() = this.json["name"].asString

        /**
         * On each read, SensorType.fromValue turns the stored integer back into a SensorType.
         */
        override val type: SensorType
            get() = SensorType.fromValue(this.json["type"].asInt)

        override val power: Float
            get() = this.json["power"].asFloat

        override val maxDelay: Int
            get() = this.json["maxDelay"].asInt

        override val version: Int
            get() = this.json["version"].asInt

        override val maximumRange: Float
            get() = this.json["maximumRange"].asFloat
    }
}
