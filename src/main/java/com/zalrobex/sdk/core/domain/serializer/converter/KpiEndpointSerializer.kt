/*
 * Maps a KPI endpoint to a flat JSON object with the string fields region, endpointV1 and
 * endpointV2, and back again. Reading is eager and per field: each key absent from the object
 * takes the matching value of KpiEndpoint.default. For example, {"region":"eu"} yields region "eu"
 * with both endpoints taken from the default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.KpiEndpoint
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class KpiEndpointSerializer : ItemSerializer<KpiEndpoint> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): KpiEndpoint? {
        return json?.let {
            // A non-object element makes this cast throw, and every field is read in the
            // constructor, so format errors surface during this call.
            EndpointSettings(json as JsonObject)
        }
    }

    override fun serialize(src: KpiEndpoint?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("region", src.region)
                addProperty("endpointV1", src.endpointV1)
                addProperty("endpointV2", src.endpointV2)
            }
        }
    }

    private class EndpointSettings(json: JsonObject) : KpiEndpoint {
        override val region: String = json["region"]?.asString ?: KpiEndpoint.default.region
        override val endpointV1: String = json["endpointV1"]?.asString ?: KpiEndpoint.default.endpointV1
        override val endpointV2: String = json["endpointV2"]?.asString ?: KpiEndpoint.default.endpointV2
    }

    companion object
}
