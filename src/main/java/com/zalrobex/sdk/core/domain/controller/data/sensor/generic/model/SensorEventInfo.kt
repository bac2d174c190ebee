/*
 * Describes one sensor reading with its sensor type, accuracy, date, timestamp and values. Its
 * companion converts lists of readings to and from JSON through a lazily created serializer and a
 * list type token.
 */
package com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.SensorType
import com.zalrobex.weplansdk.Serializer
import com.google.gson.reflect.TypeToken

interface SensorEventInfo {
    val accuracy: Int
    val date: WeplanDate
    val sensorType: SensorType
    val timestamp: Long
    val values: List<Float>

    fun isValid(): Boolean

    companion object {
        private val serializerLazy: Lazy<Serializer<SensorEventInfo>> = lazy {
            GsonFactory.get(SensorEventInfo::class.java)
        }

        private val listTypeToken: TypeToken<List<SensorEventInfo?>?> =
            object : TypeToken<List<SensorEventInfo?>?>() {}

        /**
         * A null string gives an empty list; otherwise the list token lets the serializer parse
         * each element as a SensorEventInfo.
         */
        fun fromJsonList(json: String?): List<SensorEventInfo> = json
            ?.let { serializerLazy.value.fromJson(it, listTypeToken) } ?: emptyList()

        fun toJson(deviceList: List<SensorEventInfo>): String =
            serializerLazy.value.toJson(deviceList, listTypeToken)
    }
}
