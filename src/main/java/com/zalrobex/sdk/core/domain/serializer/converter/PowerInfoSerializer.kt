/*
 * Converts battery readings (chargeCounter, currentNow, currentAverage, capacity, energyCounter
 * and status) to and from JSON. The writer stores the status as its numeric value, and the reader
 * maps that number back through BatteryStatus.get. An absent numeric key reads as 0 and an absent
 * status as BatteryStatus.UNKNOWN, so an empty object gives an all-zero reading with unknown
 * status.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PowerInfoSerializer : ItemSerializer<BatteryInfo> {

    /**
     * A null element returns null. A non-null element that is not an object fails the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BatteryInfo? =
        json?.run { PowerInfoJsonModel(json as JsonObject) }

    override fun serialize(
        src: BatteryInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? =
        src?.run {
            JsonObject().apply {
                addProperty("chargeCounter", getChargeCounter())
                addProperty("currentNow", getCurrentNow())
                addProperty("currentAverage", getCurrentAverage())
                addProperty("capacity", getCapacity())
                addProperty("energyCounter", getEnergyCounter())
                // Only the status's value is stored, so a round trip depends on BatteryStatus.get
                // mapping that number back to the same constant.
                addProperty("batteryStatus", getBatteryStatus().value)
            }
        }

    private class PowerInfoJsonModel(json: JsonObject) : BatteryInfo {

        private val chargeCounter: Int = json.get("chargeCounter")?.asInt ?: 0
        private val currentNow: Int = json.get("currentNow")?.asInt ?: 0
        private val currentAverage: Int = json.get("currentAverage")?.asInt ?: 0
        private val capacity: Int = json.get("capacity")?.asInt ?: 0
        /**
         * energyCounter is the only Long field and is read with asLong, which keeps the range that
         * serialize writes through getEnergyCounter.
         */
        private val energyCounter: Long = json.get("energyCounter")?.asLong ?: 0
        /**
         * The UNKNOWN fallback applies only when the key is absent. A number with no matching
         * status is handled by whatever BatteryStatus.get returns.
         */
        private val batteryStatus: BatteryStatus = json.get("batteryStatus")
            ?.run { BatteryStatus.get(asInt) } ?: BatteryStatus.UNKNOWN

        override fun getCurrentNow(): Int = currentNow

        override fun getCurrentAverage(): Int = currentAverage

        override fun getCapacity(): Int = capacity

        override fun getBatteryStatus(): BatteryStatus = batteryStatus

        override fun getEnergyCounter(): Long = energyCounter

        override fun getChargeCounter(): Int = chargeCounter
    }

    companion object PowerInfoCompanion
}
