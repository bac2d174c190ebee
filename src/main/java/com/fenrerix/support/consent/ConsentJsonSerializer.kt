/*
 * Turns an ItemBatch into JSON array text. serialize takes the batch's own source as the lookup
 * cache and delegates to serializePurposes, which builds one object per item with property names
 * resolved through CacheLookup.lookupCached.
 */
package com.fenrerix.support.consent

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.fenrerix.crash.CacheLookup
import com.fenrerix.crash.LockedCache
import com.fenrerix.core2.ItemBatch

/**
 * Provides [serialize] and [serializePurposes] which are exposed to
 * Java callers as static methods (no receiver needed).
 */
object ConsentJsonSerializer {

    @JvmStatic
    suspend fun serialize(batch: ItemBatch): String {
        val source = batch.source
        // batch.source doubles as the language cache, so property names depend on the batch.
        // toString gives compact JSON, and an empty batch yields [].
        val array = serializePurposes(batch, source)
        return array.toString()
    }

    @JvmStatic
    suspend fun serializePurposes(batch: ItemBatch, language: LockedCache): JsonArray {
        val array = JsonArray()
        // Items keep their order. Each object gets 18 properties; each name is fetched with a
        // fixed key and the language cache, and each value is taken from one record field.
        for (record in batch.items) {
            val j = JsonObject()
            // Gson's addProperty replaces an earlier entry of the same name, so if two keys
            // resolve to one name, only the later field survives.
            j.addProperty(CacheLookup.lookupCached("custom_exception", language), record.id)
            j.addProperty(CacheLookup.lookupCached("byte_size", language), record.name)
            j.addProperty(CacheLookup.lookupCached("code_quality", language), record.type)
            j.addProperty(CacheLookup.lookupCached("default_locale", language), record.version)
            j.addProperty(CacheLookup.lookupCached("allow_text", language), record.locale)
            j.addProperty(CacheLookup.lookupCached("default_time_zone", language), record.priority)
            j.addProperty(CacheLookup.lookupCached("disclosed_vendor", language), record.createdAt)
            j.addProperty(CacheLookup.lookupCached("end_vendor_id", language), record.updatedAt)
            j.addProperty(CacheLookup.lookupCached("fingerprint", language), record.path)
            j.addProperty(CacheLookup.lookupCached("identifier_invalid", language), record.hidden)
            j.addProperty(CacheLookup.lookupCached("lang_support", language), record.locked)
            j.addProperty(CacheLookup.lookupCached("miss_value", language), record.owner)
            j.addProperty(CacheLookup.lookupCached("net_security", language), record.label)
            j.addProperty(CacheLookup.lookupCached("purpose_id", language), record.source)
            j.addProperty(CacheLookup.lookupCached("select_personalised_ads", language), record.checksum)
            j.addProperty(CacheLookup.lookupCached("publisher_purposes_consent", language), record.color)
            j.addProperty(CacheLookup.lookupCached("start_is_invalid", language), record.icon)
            j.addProperty(CacheLookup.lookupCached("start_or_only_vendor_id", language), record.description)
            array.add(j)
        }
        return array
    }
}
