/*
 * Converts WebSettings to and from a JSON object. The object has a "base" member with the URL
 * list, ban time and timing-sync flag, plus five sibling profile members that each hold a
 * WebAnalysisSettings. Reading wraps the object in a JsonWebSettings, and any missing key falls
 * back to its default. Both directions share one companion Gson that hands profile objects to
 * WebAnalysisSettingsSerializer.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class WebSettingsSerializer: ItemSerializer<WebSettings> {

    /**
     * Every value is parsed in the property initializers, so a malformed value fails when
     * deserialize constructs the object, not on later access.
     */
    private class JsonWebSettings(json: JsonObject): WebSettings {
        /**
         * Null when "base" is absent, which sends all three base properties to their defaults.
         */
        private val baseJson = json.get("base")?.asJsonObject
        override val urlList: List<String> = baseJson?.getAsJsonArray("urlList")?.let {
            // listType carries the element type that a bare List class would lose to erasure.
            gson.fromJson<List<String>>(it, listType)
        } ?: WebSettings.defaults.urlList

        override val banTimeMinutes: Int = baseJson?.get("banTimeMinutes")?.asInt ?: WebSettings.defaults.banTimeMinutes
        override val syncTimingInfo: Boolean = baseJson?.get("syncTimingInfo")?.asBoolean ?: WebSettings.defaults.syncTimingInfo
        /**
         * Profiles sit beside "base", not inside it. For example, {"profile4g":{...}} sets only
         * profile4g, and the other four profiles stay WebAnalysisSettings.default.
         */
        override val profile2g: WebAnalysisSettings = json.get("profile2g")?.asJsonObject?.let {
            gson.fromJson(it, WebAnalysisSettings::class.java)
        } ?: WebAnalysisSettings.default

        override val profile3g: WebAnalysisSettings = json.get("profile3g")?.asJsonObject?.let {
            gson.fromJson(it, WebAnalysisSettings::class.java)
        } ?: WebAnalysisSettings.default

        override val profile4g: WebAnalysisSettings = json.get("profile4g")?.asJsonObject?.let {
            gson.fromJson(it, WebAnalysisSettings::class.java)
        } ?: WebAnalysisSettings.default

        override val profile5g: WebAnalysisSettings = json.get("profile5g")?.asJsonObject?.let {
            gson.fromJson(it, WebAnalysisSettings::class.java)
        } ?: WebAnalysisSettings.default

        override val profileWifi: WebAnalysisSettings = json.get("profileWifi")?.asJsonObject?.let {
            gson.fromJson(it, WebAnalysisSettings::class.java)
        } ?: WebAnalysisSettings.default

        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }

    /**
     * A null element yields null, and any other element must be a JsonObject or the cast throws.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebSettings? {
        return json?.let { JsonWebSettings(it as JsonObject) }
    }

    /**
     * A null src gives {}, which deserialize reads back as a WebSettings made entirely of
     * defaults.
     */
    override fun serialize(src: WebSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().also { json ->
            src?.let {
                json.add("base", JsonObject().apply {
                    add("urlList", gson.toJsonTree(it.urlList, listType))
                    addProperty("banTimeMinutes", it.banTimeMinutes)
                    addProperty("syncTimingInfo", it.syncTimingInfo)
                })
                json.add("profile2g", gson.toJsonTree(it.profile2g, WebAnalysisSettings::class.java))
                json.add("profile3g", gson.toJsonTree(it.profile3g, WebAnalysisSettings::class.java))
                json.add("profile4g", gson.toJsonTree(it.profile4g, WebAnalysisSettings::class.java))
                json.add("profile5g", gson.toJsonTree(it.profile5g, WebAnalysisSettings::class.java))
                json.add("profileWifi", gson.toJsonTree(it.profileWifi, WebAnalysisSettings::class.java))
            }
        }
    }

    companion object {
        private val listType: Type = object: TypeToken<List<String?>?>() {}.type
        /**
         * The hierarchy registration routes every subtype of WebAnalysisSettings through
         * WebAnalysisSettingsSerializer, not only the exact class.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(WebAnalysisSettings::class.java, WebAnalysisSettingsSerializer())
                .create()
        }
    }
}
