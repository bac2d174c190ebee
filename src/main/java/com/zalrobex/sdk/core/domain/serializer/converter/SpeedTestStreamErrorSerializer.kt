/*
 * Converts a speed-test stream error to and from a flat JSON object holding the snapshot
 * milliseconds, the snapshot bytes and the progress. Reading never fails because a key is missing,
 * since every absent value becomes zero.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SpeedTestStreamError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestStreamErrorSerializer : ItemSerializer<SpeedTestStreamError> {

    companion object {

    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestStreamError? {
        if (json == null) return null
        // The element must be a JSON object. Any other kind of element makes this cast throw.
        return JsonStreamError(json as JsonObject)
    }

    override fun serialize(src: SpeedTestStreamError?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        val json = JsonObject()
        json.addProperty("snapshotMillis", src.getSnapshotMillis())
        json.addProperty("snapshotBytes", src.getSnapshotBytes())
        json.addProperty("progress", src.getProgress())
        return json
    }

    /**
     * The getters are declared before the fields they return. The property initializers still run
     * while the object is constructed, so the values are set before any getter can be called.
     */
    private class JsonStreamError(json: JsonObject): SpeedTestStreamError {
        override fun getProgress(): Double = progress
        override fun getSnapshotMillis(): Long = snapshotMillis
        override fun getSnapshotBytes(): Long = snapshotBytes


        /**
         * Absent keys default to zero. For example, {"progress": 0.5} reads as snapshotMillis 0,
         * snapshotBytes 0 and progress 0.5.
         */
        private val snapshotMillis: Long = json.get("snapshotMillis")?.asLong ?: 0
        private val snapshotBytes: Long = json.get("snapshotBytes")?.asLong ?: 0
        private val progress: Double = json.get("progress")?.asDouble ?: 0.0

    }

}
