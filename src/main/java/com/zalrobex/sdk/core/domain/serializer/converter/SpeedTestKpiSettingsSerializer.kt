/*
 * Converts speed-test KPI settings to and from a flat JSON object with Gson. Serializing writes
 * the auto-test flag, the three ban times and three lists of enum values, each reduced to its
 * integer code through getValue(). Deserializing wraps the object in JsonKpiSettings. That class
 * reads every key once when it is built and turns the codes back into enums with each enum's
 * fromValue, so a round trip keeps the same codes. Any key missing from the input takes its value
 * from SpeedTestKpiSettings.Default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.Coverage
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SpeedTestKpiSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SpeedTestKpiSettingsSerializer : ItemSerializer<SpeedTestKpiSettings> {

    companion object {
        private val gson = GsonBuilder().create()
        /**
         * The TypeToken fixes Int as the element type. Gson then reads [1, 3] as the integers 1
         * and 3, not as the Double values it uses for numbers of unknown type.
         */
        private val listType = object: TypeToken<List<Int>>() {}.type
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SpeedTestKpiSettings? {
        if (json == null) return null
        // The element must be a JSON object. Any other kind of element makes this cast throw
        // instead of returning null.
        return JsonKpiSettings(json as JsonObject)
    }

    override fun serialize(src: SpeedTestKpiSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        val json = JsonObject()

        json.addProperty("autoTest", src.getAutoTest())

        // Enums are stored only by their getValue() code, and JsonKpiSettings maps those codes
        // back with fromValue.
        val connectionList = src.getConnectionList().map { it.getValue() }
        json.add("connectionList", gson.toJsonTree(connectionList, listType))
        val coverageList = src.getCoverageList().map { it.getValue() }
        json.add("coverageList", gson.toJsonTree(coverageList, listType))
        val screenStateList = src.getScreenStateList().map { it.getValue() }
        json.add("screenStateList", gson.toJsonTree(screenStateList, listType))

        json.addProperty("banTimeMobile", src.getBanTimeMobile())
        json.addProperty("banTimeWifi", src.getBanTimeWifi())
        json.addProperty("banTimeDefault", src.getBanTimeDefault())

        return json
    }

    /**
     * Every field is read from the JsonObject in the constructor, so the getters only return
     * stored values. Later changes to that JsonObject are not seen.
     */
    private class JsonKpiSettings(json: JsonObject): SpeedTestKpiSettings {
        private val autoTest: Boolean = json.get("autoTest")?.asBoolean ?: SpeedTestKpiSettings.Default.getAutoTest()
        /**
         * A missing key falls back to the default list, but an empty array stays empty. For
         * example, {"connectionList": []} gives no connection types, while {} gives the default
         * ones.
         */
        private val connectionList: List<ConnectionType> = json.get("connectionList")
                ?.asJsonArray
                ?.let { gson.fromJson<List<Int>>(it, listType) }
                ?.map { ConnectionType.fromValue(it) }
                ?: SpeedTestKpiSettings.Default.getConnectionList()

        private val coverageList: List<Coverage> = json.get("coverageList")
                ?.asJsonArray
                ?.let { gson.fromJson<List<Int>>(it, listType) }
                ?.map { Coverage.fromValue(it) }
                ?: SpeedTestKpiSettings.Default.getCoverageList()

        private val screenStateList: List<ScreenState> = json.get("screenStateList")
                ?.asJsonArray
                ?.let { gson.fromJson<List<Int>>(it, listType) }
                ?.map { ScreenState.fromValue(it) }
                ?: SpeedTestKpiSettings.Default.getScreenStateList()

        /**
         * Each ban time falls back on its own. Input holding only banTimeWifi keeps that value and
         * takes banTimeMobile and banTimeDefault from SpeedTestKpiSettings.Default.
         */
        private val banTimeMobile: Int = json.get("banTimeMobile")?.asInt ?: SpeedTestKpiSettings.Default.getBanTimeMobile()
        private val banTimeWifi: Int = json.get("banTimeWifi")?.asInt ?: SpeedTestKpiSettings.Default.getBanTimeWifi()
        private val banTimeDefault: Int = json.get("banTimeDefault")?.asInt ?: SpeedTestKpiSettings.Default.getBanTimeDefault()

        override fun getAutoTest(): Boolean = autoTest

        override fun getScreenStateList(): List<ScreenState> = screenStateList

        override fun getBanTimeWifi(): Int = banTimeWifi

        override fun getBanTimeDefault(): Int = banTimeDefault

        override fun getBanTimeMobile(): Int = banTimeMobile

        override fun getCoverageList(): List<Coverage> = coverageList

        override fun getConnectionList(): List<ConnectionType> = connectionList

    }

}
