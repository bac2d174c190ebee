/*
 * Converts CdmaCellIdentity to and from JSON, using Int.MAX_VALUE as the marker for an unset
 * integer field. Serialization always writes the source. It writes the location, network, system
 * and operator fields only when the base station id is below that marker. Reading turns each
 * absent key back into Int.MAX_VALUE or null, so an identity without a base station survives a
 * round trip. Both methods take non-null arguments, and deserialize does no null check.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CellSource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CdmaCellIdentitySerializer : ItemSerializer<CdmaCellIdentity> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CdmaCellIdentity {
        // The cast requires a JSON object; any other element throws ClassCastException.
        return JsonCdmaCellIdentity(json as JsonObject)
    }

    override fun serialize(
        src: CdmaCellIdentity,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            addProperty("source", src.source.getValue())
            // Identity values are only written when a base station id is set
            if (src.getBasestationId() < Int.MAX_VALUE) {
                addProperty("basestationId", src.getBasestationId())
                addProperty("latitude", src.latitude)
                addProperty("longitude", src.longitude)
                addProperty("networkId", src.getNetworkId())
                addProperty("systemId", src.getSystemId())
                // Operator names are left out when null, and the reader maps a missing key back to
                // null.
                src.getOperatorNameShort()?.let {
                    addProperty("operatorNameShort", it)
                }
                src.getOperatorNameLong()?.let {
                    addProperty("operatorNameLong", it)
                }
            }
        }
    }

    private class JsonCdmaCellIdentity(jsonObject: JsonObject) : CdmaCellIdentity {

        /**
         * An absent source becomes CellSource.Unknown; a present one goes through fromValue.
         */
        override val source: CellSource = jsonObject.get("source")?.let {
            CellSource.fromValue(it.asInt)
        } ?: CellSource.Unknown
        /**
         * has() is checked before get(), so an absent key yields the Int.MAX_VALUE marker instead
         * of a null access.
         */
        private val basestationId: Int = if (jsonObject.has("basestationId"))
            jsonObject.get("basestationId").asInt else Int.MAX_VALUE
        override val latitude: Int = if (jsonObject.has("latitude"))
            jsonObject.get("latitude").asInt else Int.MAX_VALUE
        override val longitude: Int = if (jsonObject.has("longitude"))
            jsonObject.get("longitude").asInt else Int.MAX_VALUE
        private val networkId: Int = if (jsonObject.has("networkId"))
            jsonObject.get("networkId").asInt else Int.MAX_VALUE
        private val systemId: Int = if (jsonObject.has("systemId"))
            jsonObject.get("systemId").asInt else Int.MAX_VALUE

        private val operatorNameShort: String? = if (jsonObject.has("operatorNameShort"))
            jsonObject.get("operatorNameShort").asString else null
        private val operatorNameLong: String? = if (jsonObject.has("operatorNameLong"))
            jsonObject.get("operatorNameLong").asString else null

        override fun getBasestationId(): Int = basestationId

        override fun getNetworkId(): Int = networkId

        override fun getSystemId(): Int = systemId

        override fun getOperatorNameLong(): String? = operatorNameLong

        override fun getOperatorNameShort(): String? = operatorNameShort
    }
}
