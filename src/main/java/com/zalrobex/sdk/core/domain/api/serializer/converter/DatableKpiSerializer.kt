/*
 * Serializes a DataSample into an object that holds its date in epoch milliseconds and the local
 * date's timezone under configurable keys, plus a uuid string formatted from that local date under
 * a fixed key. A null sample yields null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.DataSample
import com.zalrobex.weplansdk.DateFormatter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class DatableKpiSerializer(
    private val timestampKey: String = "timestamp",
    private val timezoneKey: String = "timezone",
): JsonSerializer<DataSample> {

    override fun serialize(src: DataSample?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src
            ?.let {
                JsonObject().apply {
                    addProperty(timestampKey, it.date.millis)
                    addProperty(timezoneKey, it.date.toLocalDate().timezone)
                    addProperty("uuid", DateFormatter.format(it.date.toLocalDate()))
                }
            }
    }

    companion object
}
