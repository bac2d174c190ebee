/*
 * Converts TestPoint values to and from a flat JSON object with four string keys, as a Gson-style
 * serialize and deserialize pair. Serializing copies each property under its own name.
 * Deserializing wraps the object in a read-only view that reads each key once, at construction.
 * Each key that is absent falls back on its own to the matching TestPoint.Default value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TestPointSerializer: ItemSerializer<TestPoint> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TestPoint? {
        if(json == null) return null

        // The element must be a JSON object; any other element type makes this cast throw.
        return JsonTestPoint(json as JsonObject)
    }

    override fun serialize(src: TestPoint?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty("downloadServer", src.downloadServer)
            addProperty("downloadUrl", src.downloadUrl)
            addProperty("uploadProvider", src.uploadProvider)
            addProperty("uploadRegion", src.uploadRegion)
        }
    }

    private class JsonTestPoint(json: JsonObject): TestPoint {

        override val downloadServer: String = json.get("downloadServer")?.asString ?: TestPoint.Default.downloadServer
        override val downloadUrl: String = json.get("downloadUrl")?.asString ?: TestPoint.Default.downloadUrl
        override val uploadProvider: String = json.get("uploadProvider")?.asString ?: TestPoint.Default.uploadProvider
        override val uploadRegion: String = json.get("uploadRegion")?.asString ?: TestPoint.Default.uploadRegion
    }
}
