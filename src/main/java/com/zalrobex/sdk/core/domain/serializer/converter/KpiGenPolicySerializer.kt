/*
 * Converts a KPI generation policy to and from JSON with the keys enabled, georeferenceFilter and
 * granularity. Serialization writes granularity only when it is positive, and deserialization
 * treats a missing granularity as 0. So 0 and negative values both come back as 0, while 15
 * round-trips as 15. All fields are parsed lazily, on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.KpiGenPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class KpiGenPolicySerializer : ItemSerializer<KpiGenPolicy> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): KpiGenPolicy? {
        return json?.let {
            GenPolicySettings(json as JsonObject)
        }
    }

    override fun serialize(src: KpiGenPolicy?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("enabled", src.isEnabled)
                addProperty("georeferenceFilter", src.applyGeoReferenceFilter())
                val granularity = src.granularityInMinutes
                if (granularity > 0) {
                    addProperty("granularity", granularity)
                }
            }
        }
    }

    private class GenPolicySettings(json: JsonObject) : KpiGenPolicy {
        /**
         * Unlike the other two fields there is no fallback here, so if "enabled" is absent, the
         * first read throws instead of defaulting.
         */
        override val isEnabled: Boolean by lazy { json["enabled"].asBoolean }
        override val granularityInMinutes: Int by lazy { json["granularity"]?.asInt ?: 0 }
        /**
         * Kept private and exposed only through applyGeoReferenceFilter(); an absent key reads as
         * false.
         */
        private val georeferenceFilter: Boolean by lazy { json["georeferenceFilter"]?.asBoolean ?: false }

        override fun applyGeoReferenceFilter(): Boolean = georeferenceFilter
    }

    companion object
}
