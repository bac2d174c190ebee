/*
 * Converts a KPI sync policy to and from JSON holding the network and Wi-Fi times, the item and
 * collection limits, and a serialization method stored as its int value. Every field is parsed
 * lazily, so a malformed value or a missing required key fails on first access rather than when
 * deserialize returns.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.KpiSerializationMethod
import com.zalrobex.weplansdk.KpiSyncPolicy
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class KpiSyncPolicySerializer : ItemSerializer<KpiSyncPolicy> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): KpiSyncPolicy? {
        return json?.let {
            SyncPolicySettings(json as JsonObject)
        }
    }

    override fun serialize(src: KpiSyncPolicy?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("timeNetwork", src.timeNetwork)
                addProperty("timeWifi", src.timeWifi)
                addProperty("itemLimit", src.itemLimit)
                val collectionLimit = src.collectionLimit
                // Zero or negative limits are left out, and the reader turns a missing key back
                // into 0, so a limit of -5 comes back as 0.
                if (collectionLimit > 0) {
                    addProperty("collectionLimit", collectionLimit)
                }
                addProperty("serializationMethod", src.serializationMethod.value)
            }
        }
    }

    private class SyncPolicySettings(json: JsonObject) : KpiSyncPolicy {
        /**
         * timeNetwork, timeWifi and itemLimit have no default, so reading any one of them whose
         * key is absent throws.
         */
        override val timeNetwork: Long by lazy { json["timeNetwork"].asLong }
        override val timeWifi: Long by lazy { json["timeWifi"].asLong }
        override val itemLimit: Int by lazy { json["itemLimit"].asInt }
        override val collectionLimit: Int by lazy {
            val collectionLimit = json["collectionLimit"]?.asInt
            collectionLimit ?: 0
        }
        override val serializationMethod: KpiSerializationMethod by lazy {
            // The stored int is passed to KpiSerializationMethod.fromValue, and only an absent key
            // falls back to Unknown here.
            return@lazy json["serializationMethod"]?.asInt?.let {
                KpiSerializationMethod.fromValue(it)
            } ?: KpiSerializationMethod.Unknown
        }
    }

    companion object
}
