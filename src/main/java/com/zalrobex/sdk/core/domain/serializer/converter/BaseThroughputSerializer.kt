/*
 * Maps BaseThroughput to a JSON object holding only the saveBytesHistogram flag, and reads it back
 * into a private read-only implementation; null input gives null output.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BaseThroughput
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class BaseThroughputSerializer : ItemSerializer<BaseThroughput> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BaseThroughput? {

        return json?.let { JsonBaseThroughput(it as JsonObject) }
    }

    override fun serialize(
        src: BaseThroughput?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return src?.let {
            JsonObject().apply {
                addProperty("saveBytesHistogram", it.shouldSaveBytesHistogram())
            }
        }
    }

    companion object {
    }

    private class JsonBaseThroughput(json: JsonObject): BaseThroughput {

        /**
         * No default is applied here. If the key is absent, json[...] returns null and reading
         * asBoolean throws NullPointerException, so serialized input must carry the flag.
         */
        private val saveBytesHistogram: Boolean = json["saveBytesHistogram"].asBoolean

        override fun shouldSaveBytesHistogram(): Boolean = saveBytesHistogram
    }
}
