/*
 * Converts storage status values to and from a flat JSON object with three byte counts under the
 * short keys total, free and available. Deserializing reads each count once into a private
 * read-only object, and serializing writes all three back under the same keys, so a round trip
 * keeps every value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.StorageStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class StorageStatusSerializer : ItemSerializer<StorageStatus> {

    /**
     * A missing key takes the matching StorageStatus.Default value rather than failing; for
     * {"total":100} only totalBytes comes from the JSON.
     */
    private class ParsedStorageStatus(json: JsonObject) : StorageStatus {
        override val totalBytes: Long = json.get("total")?.asLong ?: StorageStatus.Default.totalBytes
        override val freeBytes: Long = json.get("free")?.asLong ?: StorageStatus.Default.freeBytes
        override val availableBytes: Long = json.get("available")?.asLong ?: StorageStatus.Default.availableBytes
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StorageStatus? {
        // Non-object elements make the cast throw; a null element gives null.
        return json?.let { ParsedStorageStatus(it as JsonObject) }
    }

    override fun serialize(
        src: StorageStatus?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty("total", src.totalBytes)
                addProperty("free", src.freeBytes)
                addProperty("available", src.availableBytes)
            }
        }
    }

    companion object
}
