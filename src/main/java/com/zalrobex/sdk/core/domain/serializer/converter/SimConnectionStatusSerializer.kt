/*
 * Converts SimConnectionStatus values to and from Gson JSON objects. serialize copies each
 * property into a flat JsonObject and stores the two enum fields by their numeric value.
 * deserialize does not parse anything itself: it wraps the incoming object in a view whose
 * properties read that object lazily. Field lookups, and any error for a missing key, therefore
 * happen on first property access rather than inside deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PreferredNetworkType
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.SubscriptionType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class SimConnectionStatusSerializer: ItemSerializer<SimConnectionStatus> {

    /**
     * Holds the source JsonObject; each lazy property is computed on first read and cached, so
     * later edits to the object are not reflected in a property already read.
     */
    private class JsonSimConnectionStatus(json: JsonObject): SimConnectionStatus {

        /**
         * When a required key like this one is absent, get returns null and the asInt or asString
         * call throws on first access, whereas the country ISO fields fall back to an empty
         * string.
         */
        override val subscriptionType: SubscriptionType by lazy { SubscriptionType.from(json.get("subscriptionType").asInt) }
        override val simOperatorName: String by lazy { json.get("simOperatorName").asString }
        override val simOperator: String by lazy { json.get("simOperator").asString }
        override val simCountryIso: String by lazy { json.get("simCountryIso")?.asString.orEmpty() }
        override val networkOperatorName: String by lazy { json.get("networkOperatorName").asString }
        override val networkOperator: String by lazy { json.get("networkOperator").asString }
        override val networkCountryIso: String by lazy { json.get("networkCountryIso")?.asString.orEmpty() }
        override val latestNetworkCountryIso: String by lazy { json.get("latestNetworkCountryIso")?.asString.orEmpty() }
        override val preferredNetwork: PreferredNetworkType by lazy {
            // An absent key yields Unknown; a present integer is mapped back by
            // PreferredNetworkType.from, the inverse of the value that serialize writes.
            json.get("preferredNetwork")?.asInt?.let { PreferredNetworkType.from(it) } ?: PreferredNetworkType.Unknown
        }
    }

    companion object

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SimConnectionStatus? {
        return json?.let {
            // A null element returns null, while a non-object element such as a JSON array fails
            // this cast with ClassCastException.
            JsonSimConnectionStatus(it as JsonObject)
        }
    }

    override fun serialize(src: SimConnectionStatus?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {

                // Enums are written as their integer value so that deserialize can rebuild them
                // through from.
                addProperty("subscriptionType", src.subscriptionType.value)
                addProperty("simOperatorName", src.simOperatorName)
                addProperty("simOperator", src.simOperator)
                addProperty("simCountryIso", src.simCountryIso)
                addProperty("networkOperatorName", src.networkOperatorName)
                addProperty("networkOperator", src.networkOperator)
                addProperty("networkCountryIso", src.networkCountryIso)
                addProperty("networkCountryIso", src.networkCountryIso)
                addProperty("latestNetworkCountryIso", src.latestNetworkCountryIso)
                addProperty("preferredNetwork", src.preferredNetwork.value)
            }
        }
    }
}
