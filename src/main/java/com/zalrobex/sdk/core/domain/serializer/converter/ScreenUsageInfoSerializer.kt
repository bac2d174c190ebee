/*
 * Converts screen usage records to and from Gson JSON objects, storing the screen state as its
 * numeric code next to the two elapsed-time values. Deserializing wraps the incoming object in a
 * read-only implementation whose fields are all read once, when it is constructed.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ScreenUsageInfoSerializer : ItemSerializer<ScreenUsageInfo> {
    override fun serialize(
        src: ScreenUsageInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? = src?.let {
        JsonObject().apply {
            it.screenState.run {
                addProperty("screenState", code)
            }

            it.screenOnElapsedTime.run {
                addProperty("screenOnElapsedTime", this)
            }

            it.screenOffElapsedTime.run {
                addProperty("screenOffElapsedTime", this)
            }
        }
    }

    /**
     * Casts the element to JsonObject, so a JSON array or primitive throws ClassCastException,
     * while a null element yields null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ScreenUsageInfo? = json?.let { DeserializedScreenUsageInfo(it as JsonObject) }

    private class DeserializedScreenUsageInfo(jsonObject: JsonObject) : ScreenUsageInfo {
        /**
         * The screenState key is required: without it the lookup returns null and reading asInt
         * throws during construction.
         */
        override val screenState = ScreenState.fromValue(jsonObject["screenState"].asInt)
        /**
         * A missing key gives null here rather than a failure.
         */
        override val screenOnElapsedTime: Long? =
            if (jsonObject.has("screenOnElapsedTime")) jsonObject["screenOnElapsedTime"].asLong else null
        override val screenOffElapsedTime: Long? =
            if (jsonObject.has("screenOffElapsedTime")) jsonObject["screenOffElapsedTime"].asLong else null
    }
}
