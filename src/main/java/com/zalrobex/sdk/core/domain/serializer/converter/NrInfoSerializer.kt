/*
 * Converts NrInfo to and from a flat JSON object with the boolean keys nrAvailable, enDcAvailable
 * and dcNrRestricted. Serialization reads the three interface getters. Deserialization wraps the
 * JsonObject in a private model that reads each key once, when it is built, and uses
 * NrInfo.Default for any absent key. A null input on either side returns null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrInfoSerializer : ItemSerializer<NrInfo> {

    /**
     * A non-null element that is not an object, such as an array or JsonNull, fails the cast and
     * throws instead of returning null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrInfo? = json?.run { NrInfoJsonModel(json as JsonObject) }

    override fun serialize(
        src: NrInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            addProperty("nrAvailable", isNrAvailable())
            addProperty("enDcAvailable", isEnDcAvailable())
            addProperty("dcNrRestricted", isDcNrRestricted())
        }
    }

    companion object NrInfoCompanion

    private class NrInfoJsonModel(json: JsonObject) : NrInfo {

        /**
         * Only an absent key falls back to the default. An explicit JSON null comes back from get
         * as JsonNull, not as null, so the elvis fallback does not catch it.
         */
        private val nrAvailable = json.get("nrAvailable")?.asBoolean ?: NrInfo.Default.isNrAvailable()
        private val enDcAvailable = json.get("enDcAvailable")?.asBoolean ?: NrInfo.Default.isEnDcAvailable()
        private val dcNrRestricted = json.get("dcNrRestricted")?.asBoolean ?: NrInfo.Default.isDcNrRestricted()

        override fun isDcNrRestricted(): Boolean = dcNrRestricted

        override fun isEnDcAvailable(): Boolean = enDcAvailable

        override fun isNrAvailable(): Boolean = nrAvailable
    }
}
