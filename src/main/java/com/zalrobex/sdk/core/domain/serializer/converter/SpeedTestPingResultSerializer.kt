/*
 * Converts a speed-test ping result to and from JSON. Latency and jitter are stored as nested
 * objects written by a Gson that GsonFactory builds for the two ping types, and count and success
 * are stored as plain integers. Deserializing reads every field once, when JsonPingResult is
 * built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.PingInfo
import com.zalrobex.weplansdk.SpeedTestPingResult
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestPingResultSerializer : ItemSerializer<SpeedTestPingResult> {

    companion object {
        /**
         * The Gson is created on the first use of gson. After that it is shared by every
         * serializer instance and every JsonPingResult.
         */
        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    PingInfo.PingResult.PingRtt::class.java,
                    PingInfo.PingResult.PingJitter::class.java
                )
            )
        }

        private val gson: Gson by gsonLazy
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestPingResult? {
        if (json == null) return null
        // The element must be a JSON object. Any other kind of element makes this cast throw.
        return JsonPingResult(json as JsonObject)
    }

    override fun serialize(src: SpeedTestPingResult?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        val json = JsonObject()
        json.add("latency", gson.toJsonTree(src.latency, PingInfo.PingResult.PingRtt::class.java))
        json.add("jitter", gson.toJsonTree(src.jitter, PingInfo.PingResult.PingJitter::class.java))
        json.addProperty("count", src.count)
        json.addProperty("success", src.success)
        return json
    }
    /**
     * No field has a fallback. If the count or success key is missing, json.get returns null and
     * reading asInt throws, so the constructor fails instead of giving a default.
     */
    private class JsonPingResult(json: JsonObject): SpeedTestPingResult {
        override val latency: PingInfo.PingResult.PingRtt = gson.fromJson(json.get("latency"), PingInfo.PingResult.PingRtt::class.java)
        override val jitter: PingInfo.PingResult.PingJitter = gson.fromJson(json.get("jitter"), PingInfo.PingResult.PingJitter::class.java)
        override val count: Int = json.get("count").asInt
        override val success: Int = json.get("success").asInt
    }
}
