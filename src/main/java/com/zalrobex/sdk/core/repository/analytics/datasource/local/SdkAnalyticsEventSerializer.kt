/*
 * Converts an AnalyticsEvent to and from a JSON object with "name", "params" and "timestamp"
 * (epoch millis). Params go through a private Gson that has ParamSerializer registered for the
 * whole AnalyticsParam hierarchy. listType keeps the element type through that Gson. Reading wraps
 * the object in JsonAnalyticsEvent, which reads all fields at construction and falls back to
 * defaults. Params that ParamSerializer turns into null are filtered out.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.local

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsParam
import com.zalrobex.weplansdk.ParamType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SdkAnalyticsEventSerializer: ItemSerializer<AnalyticsEvent> {
    companion object {
        /**
         * A hierarchy adapter means subclasses such as StringParam and LongParam also go through
         * ParamSerializer, not reflection.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(
                AnalyticsParam::class.java,
                ParamSerializer()
            )
            .create()

        /**
         * An anonymous subclass captures the generic argument that erasure would otherwise drop.
         */
        private val listType: Type = object : TypeToken<List<AnalyticsParam<Any>>>() {}.type
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AnalyticsEvent? = json?.let {
        // The cast throws ClassCastException when the element is an array or a primitive.
        JsonAnalyticsEvent(it as JsonObject)
    }

    override fun serialize(
        src: AnalyticsEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
            JsonObject().apply {
                addProperty("name", src.name)
                add(
                    "params",
                    gson.toJsonTree(
                        src.params,
                        listType
                    )
                )
                addProperty(
                    "timestamp", src.date.millis
                )
            }
        }


    private class JsonAnalyticsEvent(json: JsonObject): AnalyticsEvent {

        override val name: String = json.get("name")?.asString ?: ""

        /**
         * getAsJsonArray throws if "params" exists but is not an array. A missing key gives an
         * empty list.
         */
        override val params: List<AnalyticsParam<Any>> =
            json.getAsJsonArray("params")?.asJsonArray?.let {
                gson.fromJson<List<AnalyticsParam<Any>?>>(
                    it,
                    listType
                )?.filterNotNull()
            } ?: emptyList()

        /**
         * A missing timestamp gives WeplanDate(0). For example, {"timestamp": 1000} gives
         * WeplanDate(1000).
         */
        override val date: WeplanDate = json.get("timestamp")?.let {
            WeplanDate(it.asLong)
        } ?: WeplanDate(0)

    }

    private class ParamSerializer: ItemSerializer<AnalyticsParam<Any>?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AnalyticsParam<Any>? {
            // Null or non-object elements become null, which the event's filterNotNull drops.
            if (json == null || json !is JsonObject) {
                return null
            }

            // A missing type falls back to Unknown, which yields null below.
            val type = json.get("type")?.asString?.let {
                ParamType.a(it)
            } ?: ParamType.Unknown

            // A param without a key is dropped.
            val key: String = json.get("key")?.asString ?: return null

            return when (type) {
                // The value is required here: a missing "value" throws NullPointerException
                // through the !! operator.
                ParamType.StringValue -> AnalyticsParam.StringParam(
                    key = key,
                    value = json.get("value")?.asString!!
                )
                ParamType.LongValue -> AnalyticsParam.LongParam(
                    key = key,
                    value = json.get("value")?.asLong!!
                )
                ParamType.Unknown -> null
            }
        }

        override fun serialize(
            src: AnalyticsParam<Any>?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    // Type and key are written first. For example, StringParam(key="k", value="v")
                    // becomes {"type": description, "key": "k", "value": "v"}.
                    addProperty("type", src.paramType().description)
                    addProperty("key", src.key)
                    when (src.paramType()) {
                        ParamType.StringValue -> addProperty("value", src.value as String)
                        ParamType.LongValue -> addProperty("value", src.value as Long)
                        // Unknown values are written as their string form. On reading, any type
                        // that resolves to Unknown becomes null and is dropped.
                        ParamType.Unknown -> addProperty("value", src.value.toString())
                    }
                }
            }
        }

    }
}
