/*
 * Converts one ping reply record to and from JSON with the keys packetSize, url, ip, icmpSeq, ttl,
 * time and truncated. The writer copies every getter. The reader parses all keys up front, and
 * only truncated may be absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingRecordSerializer : ItemSerializer<PingInfo.PingRecord> {

    override fun deserialize(json: JsonElement, typeOfT: Type?,
                             context: JsonDeserializationContext?
    ): PingInfo.PingRecord = json.run { PingRecordJsonModel(json as JsonObject) }


    override fun serialize(src: PingInfo.PingRecord, typeOfSrc: Type?,
                           context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        addProperty("packetSize", src.getPacketSize())
        addProperty("url", src.getUrl())
        addProperty("ip", src.getIp())
        addProperty("icmpSeq", src.getIcmpSeq())
        addProperty("ttl", src.getTtl())
        addProperty("time", src.getTime())
        addProperty("truncated", src.isTruncated())
    }

    private class PingRecordJsonModel(json: JsonObject) : PingInfo.PingRecord {

        private val packetSize = json.get("packetSize").asInt
        /**
         * url and ip are declared String, so an absent key or a JSON null value throws here during
         * construction, not later when a getter is called.
         */
        private val url: String = json.get("url").asString
        private val ip: String = json.get("ip").asString
        private val icmpSeq = json.get("icmpSeq").asInt
        private val ttl = json.get("ttl").asInt
        /**
         * time is read as Double, while packetSize, icmpSeq and ttl are Int, matching the getter
         * types that serialize writes.
         */
        private val time = json.get("time").asDouble
        /**
         * An absent truncated key reads as false. Any other absent key throws before this line is
         * reached.
         */
        private val truncated = json.get("truncated")?.asBoolean ?: false

        override fun getUrl(): String = url

        override fun getTime(): Double = time

        override fun getIp(): String = ip

        override fun getIcmpSeq(): Int = icmpSeq

        override fun getPacketSize(): Int = packetSize

        override fun isTruncated(): Boolean = truncated

        override fun getTtl(): Int = ttl
    }

    companion object PingRecordCompanion
}
