/*
 * Turns a VideoInfoKpi into a Gson JSON tree. It starts from the object that
 * EventualDatableKpiSerializer builds and adds the video fields to it. A null source, or a base
 * result that is not a JsonObject, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.VideoAnalysis
import com.zalrobex.weplansdk.VideoInfoKpi
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.Lazy

internal class VideoInfoSyncableSerializer: JsonSerializer<VideoInfoKpi> {

    companion object {
        private val serializer = EventualDatableKpiSerializer()

        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.createGson(listOf(VideoAnalysis::class.java))
        }

        /**
         * Inside the companion, Gson means this lazy instance, not the type. The first read builds
         * it with VideoAnalysis registered, and later reads reuse it.
         */
        private val Gson get() = gsonLazy.value
    }

    override fun serialize(src: VideoInfoKpi?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        // The properties are written into the base object in place, so the key "videoAnalisis" is
        // added next to whatever the base serializer produced.
        return (serializer.serialize(src, typeOfSrc, context) as? JsonObject)?.apply {
            if (src.hostTestId.isNotEmpty()) {
                addProperty("hostTestId", src.hostTestId)
            }
            addProperty("origin", src.origin.getCode())
            add("videoAnalisis", Gson.toJsonTree(src.videoAnalysis, VideoAnalysis::class.java))
        }
    }

}
