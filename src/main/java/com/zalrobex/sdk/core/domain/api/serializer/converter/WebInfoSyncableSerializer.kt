/*
 * Turns a WebInfoKpi into a Gson JSON tree. It logs the KPI's serialization method, takes the
 * object built by EventualDatableKpiSerializer and adds hostTestId, origin and the web analysis to
 * it. A null source, or a base result that is not a JsonObject, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebInfoKpi
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.Lazy

class WebInfoSyncableSerializer: JsonSerializer<WebInfoKpi> {


    companion object {
        private val serializer = EventualDatableKpiSerializer()

        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.createGson(listOf(WebAnalysis::class.java))
        }

        /**
         * Inside the companion, Gson means this lazily built instance with WebAnalysis registered,
         * not the type.
         */
        private val Gson get() = gsonLazy.value
    }

    override fun serialize(src: WebInfoKpi?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null

        // The log line is written for every non-null source, even when the base serializer then
        // yields a non-object and the call returns null.
        Logger.tag("Serializer").info("Serialize Web using method: ${src.serializationMethod.getName()}")

        return (serializer.serialize(src, typeOfSrc, context) as? JsonObject)?.apply {
            if (src.hostTestId.isNotEmpty()) {
                addProperty("hostTestId", src.hostTestId)
            }
            addProperty("origin", src.origin.getCode())
            add("webAnalysis", Gson.toJsonTree(src.webAnalysis, WebAnalysis::class.java))
        }
    }

}
