/*
 * Converts speed-test settings to and from JSON with three nested objects: "kpi" holds the KPI
 * settings, "config" the test configuration and "server" the test point. Both directions hand the
 * nested objects to one lazily built Gson that GsonFactory creates for those three types. When
 * reading, each part comes from its key, or from SpeedTestSettings.Default or TestPoint.Default
 * when the key is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestKpiSettings
import com.zalrobex.weplansdk.SpeedTestSettings
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestSettingSerializer : ItemSerializer<SpeedTestSettings> {

    companion object {
        private val gsonLazy = lazy {
            GsonFactory.create(
                listOf(
                    TestPoint::class.java,
                    SpeedTestConfig::class.java,
                    SpeedTestKpiSettings::class.java
                )
            )
        }

        private val gson: Gson by gsonLazy
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestSettings? {
        if (json == null) return null
        // The element must be a JSON object. Any other kind of element makes this cast throw.
        return JsonSpeedTestSetting(json as JsonObject)
    }

    override fun serialize(src: SpeedTestSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        val json = JsonObject()
        json.add("kpi", gson.toJsonTree(src.getKpiSettings(), SpeedTestKpiSettings::class.java))
        json.add("config", gson.toJsonTree(src.config, SpeedTestConfig::class.java))
        // The test point is written under "server", and JsonSpeedTestSetting reads that key back
        // for getTestPoint().
        json.add("server", gson.toJsonTree(src.getTestPoint(), TestPoint::class.java))
        return json
    }

    private class JsonSpeedTestSetting(json: JsonObject): SpeedTestSettings {

        /**
         * For kpi and config, a value that is present but not an object makes asJsonObject throw
         * instead of falling back. For server there is no such step, and any element goes straight
         * to Gson.
         */
        private val kpi: SpeedTestKpiSettings = json.get("kpi")?.asJsonObject?.let { gson.fromJson(it, SpeedTestKpiSettings::class.java) } ?: SpeedTestSettings.Default.getKpiSettings()
        override val config: SpeedTestConfig = json.get("config")?.asJsonObject?.let { gson.fromJson(it, SpeedTestConfig::class.java) } ?: SpeedTestSettings.Default.config
        private val server: TestPoint = json.get("server")?.let { gson.fromJson(it, TestPoint::class.java) } ?: TestPoint.Default

        override fun getTestPoint(): TestPoint = server
        override fun getKpiSettings(): SpeedTestKpiSettings = kpi
    }
}
