/*
 * Converts a profile throughput configuration to and from a JSON object with a "base" section and
 * one section per network type (2G, 3G, 4G, 5G, Wi-Fi). Serializing passes each section to a
 * shared Gson instance whose type hierarchy adapters are the two nested serializers. Deserializing
 * wraps the object in a private implementation that reads every section once, in its constructor,
 * through the same Gson. Each serialize method writes the same keys its deserialize counterpart
 * reads, so a renamed key must change in both places. Any missing key falls back to the matching
 * default configuration value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BaseThroughputConfig
import com.zalrobex.weplansdk.ProfileThroughputConfig
import com.zalrobex.weplansdk.ThroughputConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ProfileThroughputSettingsSerializer : ItemSerializer<ProfileThroughputConfig> {

    companion object {
        /**
         * Built on first access and shared by every instance. Registering by type hierarchy sends
         * any implementation of the two interfaces to the nested serializers, including the
         * private ones below.
         */
        private val gsonLazy = lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(BaseThroughputConfig::class.java, BaseThroughputSettingsSerializer())
                .registerTypeHierarchyAdapter(ThroughputConfig::class.java, ThroughputSettingsSerializer())
                .create()
        }

        private val gson: Gson by gsonLazy
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProfileThroughputConfig? {
        return if (json == null) {
            null
        } else {
            // A JSON value that is not an object makes this cast throw. A null input yields null
            // rather than a default configuration.
            ProfileThroughputSettings(json as JsonObject)
        }
    }

    override fun serialize(
        src: ProfileThroughputConfig?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return if (src == null) {
            null
        } else {
            JsonObject().apply {
                // Passing the interface as the declared type selects the registered hierarchy
                // adapter instead of reflection over the runtime class.
                add("base", gson.toJsonTree(src.baseSettings, BaseThroughputConfig::class.java))
                add("profile2G", gson.toJsonTree(src.profile2G, ThroughputConfig::class.java))
                add("profile3G", gson.toJsonTree(src.profile3G, ThroughputConfig::class.java))
                add("profile4G", gson.toJsonTree(src.profile4G, ThroughputConfig::class.java))
                add("profile5G", gson.toJsonTree(src.profile5G, ThroughputConfig::class.java))
                add("profileWifi", gson.toJsonTree(src.profileWifi, ThroughputConfig::class.java))
            }
        }
    }

    /**
     * Every property is computed once at construction, so the JsonObject is not read again after
     * the constructor returns.
     */
    private class ProfileThroughputSettings(json: JsonObject) : ProfileThroughputConfig {
        /**
         * A missing "base" key gives BaseThroughputConfig.Default. A present value must be a JSON
         * object, because asJsonObject throws for anything else. The object is then decoded by
         * BaseThroughputSettingsSerializer through the shared Gson.
         */
        override val baseSettings: BaseThroughputConfig =
            json.get("base")
                ?.asJsonObject
                ?.let { gson.fromJson(it, BaseThroughputConfig::class.java) }
                ?: BaseThroughputConfig.Default

        /**
         * Each profile follows the same pattern. For example, {"profile4G": {...}} decodes
         * profile4G through ThroughputSettingsSerializer, and the other four profiles take the
         * ProfileThroughputConfig.Default values, which the nullable type allows to be null.
         */
        override val profile2G: ThroughputConfig? =
            json.get("profile2G")
                ?.asJsonObject
                ?.let { gson.fromJson(it, ThroughputConfig::class.java) }
                ?: ProfileThroughputConfig.Default.profile2G

        override val profile3G: ThroughputConfig? =
            json.get("profile3G")
                ?.asJsonObject
                ?.let { gson.fromJson(it, ThroughputConfig::class.java) }
                ?: ProfileThroughputConfig.Default.profile3G

        override val profile4G: ThroughputConfig? =
            json.get("profile4G")
                ?.asJsonObject
                ?.let { gson.fromJson(it, ThroughputConfig::class.java) }
                ?: ProfileThroughputConfig.Default.profile4G

        override val profile5G: ThroughputConfig? =
            json.get("profile5G")
                ?.asJsonObject
                ?.let { gson.fromJson(it, ThroughputConfig::class.java) }
                ?: ProfileThroughputConfig.Default.profile5G

        override val profileWifi: ThroughputConfig? =
            json.get("profileWifi")
                ?.asJsonObject
                ?.let { gson.fromJson(it, ThroughputConfig::class.java) }
                ?: ProfileThroughputConfig.Default.profileWifi
    }


    /**
     * Handles the base section, which holds a single boolean written and read under
     * "saveBytesHistogram".
     */
    class BaseThroughputSettingsSerializer : ItemSerializer<BaseThroughputConfig> {

        companion object {

        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): BaseThroughputConfig? {
            return if (json == null) {
                null
            } else {
                BaseThroughputSettings(json as JsonObject)
            }
        }

        override fun serialize(
            src: BaseThroughputConfig?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return if (src == null) {
                null
            } else {
                JsonObject().apply {
                    addProperty("saveBytesHistogram", src.saveBytesHistogram)
                }
            }
        }

        private class BaseThroughputSettings(json: JsonObject) : BaseThroughputConfig {
            /**
             * A missing key falls back to BaseThroughputConfig.Default. asBoolean follows Gson's
             * primitive rules, so the JSON string "true" is also read as true.
             */
            override val saveBytesHistogram: Boolean =
                json.get("saveBytesHistogram")
                    ?.asBoolean
                    ?: BaseThroughputConfig.Default.saveBytesHistogram
        }
    }

    /**
     * Handles one per-network profile: two thresholds, two snapshot counts and two minimum session
     * byte sizes, each stored as a JSON number under its property name.
     */
    class ThroughputSettingsSerializer : ItemSerializer<ThroughputConfig> {

        companion object {
        
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ThroughputConfig? {
            return if (json == null) {
                null
            } else {
                ThroughputSettings(json as JsonObject)
            }
        }

        override fun serialize(
            src: ThroughputConfig?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return if (src == null) {
                null
            } else {
                JsonObject().apply {
                    addProperty("thresholdDownload", src.thresholdDownload)
                    addProperty("thresholdUpload", src.thresholdUpload)
                    addProperty("maxSnapshots", src.maxSnapshots)
                    addProperty("emptySnapshotsSessionEndCount", src.emptySnapshotsSessionEndCount)
                    addProperty("minSessionBytesDownload", src.minSessionBytesDownload)
                    addProperty("minSessionBytesUpload", src.minSessionBytesUpload)
                }
            }
        }

        private class ThroughputSettings(json: JsonObject) : ThroughputConfig {
            /**
             * Each field falls back to ThroughputConfig.Default on its own. For example,
             * {"maxSnapshots": 10} gives maxSnapshots 10 and takes the five other values from the
             * defaults.
             */
            override val thresholdDownload: Long =
                json.get("thresholdDownload")
                    ?.asLong
                    ?: ThroughputConfig.Default.thresholdDownload

            override val thresholdUpload: Long =
                json.get("thresholdUpload")
                    ?.asLong
                    ?: ThroughputConfig.Default.thresholdUpload

            /**
             * Counts are read with asInt and thresholds with asLong, matching the Int and Long
             * types that serialize writes.
             */
            override val maxSnapshots: Int =
                json.get("maxSnapshots")
                    ?.asInt
                    ?: ThroughputConfig.Default.maxSnapshots

            override val emptySnapshotsSessionEndCount: Int =
                json.get("emptySnapshotsSessionEndCount")
                    ?.asInt
                    ?: ThroughputConfig.Default.emptySnapshotsSessionEndCount

            override val minSessionBytesDownload: Long =
                json.get("minSessionBytesDownload")
                    ?.asLong
                    ?: ThroughputConfig.Default.minSessionBytesDownload

            override val minSessionBytesUpload: Long =
                json.get("minSessionBytesUpload")
                    ?.asLong
                    ?: ThroughputConfig.Default.minSessionBytesUpload
        }
    }
}
