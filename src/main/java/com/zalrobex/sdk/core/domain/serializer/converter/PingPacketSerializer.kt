/*
 * Converts ping packet counts (transmitted, received, loss and time) to and from a JSON object
 * with keys of the same names. Serialization copies the four getters as they are. Deserialization
 * reads every key eagerly in the private model's constructor and has no defaults, so any absent
 * key throws while reading.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingPacketSerializer : ItemSerializer<PingInfo.PingResult.PingPacket> {

    override fun deserialize(json: JsonElement, typeOfT: Type?,
                             context: JsonDeserializationContext?
    ): PingInfo.PingResult.PingPacket = json.run { PingPacketJsonModel(json as JsonObject) }

    override fun serialize(src: PingInfo.PingResult.PingPacket, typeOfSrc: Type?,
                           context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        addProperty("transmitted", src.getTransmitted())
        addProperty("received", src.getReceived())
        addProperty("loss", src.getLoss())
        addProperty("time", src.getTime())
    }

    /**
     * Values are fixed when the model is constructed. loss is the only field read as Double; the
     * other three are Int.
     */
    private class PingPacketJsonModel(json: JsonObject) : PingInfo.PingResult.PingPacket {

        private val transmitted: Int = json.get("transmitted").asInt
        private val received: Int = json.get("received").asInt
        private val loss: Double = json.get("loss").asDouble
        private val time: Int = json.get("time").asInt

        override fun getLoss(): Double = loss

        override fun getTime(): Int = time

        override fun getReceived(): Int = received

        override fun getTransmitted(): Int = transmitted
    }

    companion object PingPacketCompanion
}
