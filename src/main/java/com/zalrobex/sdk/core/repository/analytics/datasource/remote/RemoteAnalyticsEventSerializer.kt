/*
 * Writes one analytics event as JSON with its name, a params object and a timestamp in
 * microseconds, and a null event gives {}.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.ParamType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class RemoteAnalyticsEventSerializer: JsonSerializer<AnalyticsEvent> {

    companion object

    override fun serialize(
        src: AnalyticsEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val json = JsonObject()

        src?.let {
            json.addProperty(
                "name",
                it.name
            )

            val params = JsonObject()
            it.params.forEach {
                // Only string and long parameters are written, and any other parameter type is
                // left out of params.
                when (it.type) {
                    ParamType.StringValue -> {
                        params.addProperty(it.name, it.value as String)
                    }
                    ParamType.LongValue -> {
                        params.addProperty(it.name, it.value as Long)
                    }
                    else -> { }
                }
            }

            json.add("params", params)
            // Millis become micros by multiplying by 1000, so 1,500 ms is sent as 1,500,000.
            json.addProperty(
                "timestamp_micros",
                it.date.millis.times(1000))
        }


        return json
    }
}
