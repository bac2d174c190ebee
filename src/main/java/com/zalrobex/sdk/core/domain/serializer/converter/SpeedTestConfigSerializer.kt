/*
 * Converts a speed test configuration to and from a Gson JSON tree, and replaces every missing
 * field with a default. The outer serializer handles the top-level object and passes each nested
 * part to a Gson instance from the companion. Each of those instances carries one nested
 * serializer: profile info, ping, or stream settings for download or upload. A stream settings
 * object is stored flat, with its connection fields beside the stream fields in one JSON object,
 * and the stream serializer splits or merges them through its own connection serializer.
 * Deserialized values copy everything into vals in init blocks, so they keep no reference to the
 * JSON.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestProfileInfo
import com.zalrobex.weplansdk.SpeedtestConnectionSettings
import com.zalrobex.weplansdk.SpeedtestDownloadStreamSettings
import com.zalrobex.weplansdk.SpeedtestPingSettings
import com.zalrobex.weplansdk.SpeedtestStreamSettings
import com.zalrobex.weplansdk.SpeedtestUploadStreamSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The key names written by serialize are the ones JsonSpeedTestConfig reads back, so renaming a
 * key means changing both places.
 */
internal class SpeedTestConfigSerializer: ItemSerializer<SpeedTestConfig> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestConfig? {
        // Null input gives null, and any other element must be a JSON object or the cast throws
        // ClassCastException. Example: "{}" yields a config whose flags, wait time and header
        // lists equal SpeedTestConfig.Default. Its profile info and ping are their own Default
        // objects, and its two profile lists are empty.
        return json?.let { JsonSpeedTestConfig(it as JsonObject) }
    }

    override fun serialize(
        src: SpeedTestConfig?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let { speedTestConfig ->
            val jsonObject = JsonObject()
            jsonObject.add("profileInfo", profileInfoGson.toJsonTree(speedTestConfig.profileInfo, SpeedTestProfileInfo::class.java))
            // Download and upload lists are written the same way, because the stream adapter reads
            // its defaults only during deserialization. Each element becomes one flat object that
            // holds both stream and connection keys.
            jsonObject.add("downloadProfiles", downloadSettingsGson.toJsonTree(speedTestConfig.downloadProfiles, streamSettingsListType))
            jsonObject.add("uploadProfiles", uploadSettingsGson.toJsonTree(speedTestConfig.uploadProfiles, streamSettingsListType))
            jsonObject.add("ping", pingGson.toJsonTree(speedTestConfig.ping, SpeedtestPingSettings::class.java))
            jsonObject.addProperty("doDownload", speedTestConfig.doDownload)
            jsonObject.addProperty("doUpload", speedTestConfig.doUpload)
            jsonObject.addProperty("doPing", speedTestConfig.doPing)
            jsonObject.addProperty("waitTimeMillis", speedTestConfig.waitTimeMillis)
            // Header strings have no custom adapter, so the plain Gson writes them as a JSON array
            // of strings.
            jsonObject.add("downloadHeaderList", plainGson.toJsonTree(speedTestConfig.downloadHeaderList, stringListType))
            jsonObject.add("uploadHeaderList", plainGson.toJsonTree(speedTestConfig.uploadHeaderList, stringListType))
            jsonObject.addProperty("includeRawSnapshotBytes", speedTestConfig.includeRawSnapshotBytes)
            jsonObject.addProperty("useRampUpSnapshots", speedTestConfig.useRampUpSnapshots)
            jsonObject
        }
    }

    /**
     * The constructor parameter is not stored, so later changes to the JsonObject do not reach
     * this config.
     */
    private class JsonSpeedTestConfig(json: JsonObject): SpeedTestConfig {
        override val profileInfo: SpeedTestProfileInfo
        override val downloadProfiles: List<SpeedtestDownloadStreamSettings>
        override val uploadProfiles: List<SpeedtestUploadStreamSettings>
        override val ping: SpeedtestPingSettings

        override val doDownload: Boolean
        override val doUpload: Boolean
        override val doPing: Boolean
        override val waitTimeMillis: Long
        override val downloadHeaderList: List<String>
        override val uploadHeaderList: List<String>
        override val includeRawSnapshotBytes: Boolean
        override val useRampUpSnapshots: Boolean

        init {
            // When "profileInfo" is present it must be an object, since asJsonObject throws
            // IllegalStateException otherwise. When it is absent, the whole
            // SpeedTestProfileInfo.Default is used instead of a per-field mix.
            profileInfo = json.get("profileInfo")?.asJsonObject?.let {
                profileInfoGson.fromJson(it, SpeedTestProfileInfo::class.java)
            } ?: SpeedTestProfileInfo.Default
            // The download adapter first reads the elements as plain SpeedtestStreamSettings,
            // filling missing fields from SpeedtestDownloadStreamSettings.Default, and each one is
            // then wrapped to get the download type. A missing array gives an empty list, not the
            // default profiles. Example: [{"chunkSize":1000}] yields one profile with chunkSize
            // 1000, and every other field, connection fields included, comes from the download
            // default.
            downloadProfiles = downloadSettingsGson.fromJson<List<SpeedtestStreamSettings>>(json.getAsJsonArray("downloadProfiles"), streamSettingsListType)?.map { DownloadStreamSettings(it) } ?: emptyList()
            // Follows the same path as the download list but uses the upload Gson, so missing
            // fields come from SpeedtestUploadStreamSettings.Default.
            uploadProfiles = uploadSettingsGson.fromJson<List<SpeedtestStreamSettings>>(json.getAsJsonArray("uploadProfiles"), streamSettingsListType)?.map { UploadStreamSettings(it) } ?: emptyList()
            // A present "ping" object goes through the ping adapter, while an absent one uses
            // SpeedtestPingSettings.Default as a whole.
            ping = json.get("ping")?.asJsonObject?.let {
                pingGson.fromJson(it, SpeedtestPingSettings::class.java)
            } ?: SpeedtestPingSettings.Default

            // Gson's asBoolean also parses a string primitive, so "true" reads as true and any
            // other string reads as false.
            doDownload = json.get("doDownload")?.asBoolean ?: SpeedTestConfig.Default.doDownload
            doUpload = json.get("doUpload")?.asBoolean ?: SpeedTestConfig.Default.doUpload
            doPing = json.get("doPing")?.asBoolean ?: SpeedTestConfig.Default.doPing
            waitTimeMillis = json.get("waitTimeMillis")?.asLong ?: SpeedTestConfig.Default.waitTimeMillis
            // Like the neighbouring fields: a missing "downloadHeaderList" makes getAsJsonArray
            // return null, Gson's fromJson then yields null, and the list falls back to
            // SpeedTestConfig.Default.
            downloadHeaderList = plainGson.fromJson<List<String>?>(json.getAsJsonArray("downloadHeaderList"), stringListType) ?: SpeedTestConfig.Default.downloadHeaderList
            uploadHeaderList = plainGson.fromJson<List<String>?>(json.getAsJsonArray("uploadHeaderList"), stringListType) ?: SpeedTestConfig.Default.uploadHeaderList
            includeRawSnapshotBytes = json.get("includeRawSnapshotBytes")?.asBoolean ?: SpeedTestConfig.Default.includeRawSnapshotBytes
            useRampUpSnapshots = json.get("useRampUpSnapshots")?.asBoolean ?: SpeedTestConfig.Default.useRampUpSnapshots
        }
    }

    /**
     * Kotlin delegation forwards every SpeedtestStreamSettings member to the deserialized
     * instance, and this class only adds the download type so the list can be typed as
     * SpeedtestDownloadStreamSettings.
     */
    private class DownloadStreamSettings(settings: SpeedtestStreamSettings): SpeedtestDownloadStreamSettings, SpeedtestStreamSettings by settings {}

    /**
     * Uses the same wrapper pattern for the upload list.
     */
    private class UploadStreamSettings(settings: SpeedtestStreamSettings): SpeedtestUploadStreamSettings, SpeedtestStreamSettings by settings {}

    /**
     * There is one instance per direction, and defaultSettings supplies every field missing from a
     * stream object, including the connection fields through connectionSerializer.
     */
    private class SpeedtestStreamSettingsSerializer(private val defaultSettings: SpeedtestStreamSettings): ItemSerializer<SpeedtestStreamSettings> {

        /**
         * Built once from the default stream's connection settings, so missing connection keys
         * fall back to the same direction's defaults.
         */
        private val connectionSerializer = SpeedtestConnectionSettingsSerialized(defaultSettings.connectionSettings)

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SpeedtestStreamSettings? {
            // The same flat object is parsed twice: the connection serializer reads the connection
            // keys and JsonStreamSettings reads the rest. Example:
            // {"profileName":"p","connectTimeout":5000} gives profileName "p" and a
            // connectionSettings with connectTimeout 5000, and every other field comes from
            // defaultSettings.
            return json?.let { jsonElement ->
                JsonStreamSettings(
                    json = jsonElement as JsonObject,
                    defaultSettings = defaultSettings,
                    connectionSettings = connectionSerializer.deserialize(json, typeOfT, context) ?: defaultSettings.connectionSettings
                )
            }
        }

        override fun serialize(
            src: SpeedtestStreamSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            // Starts from the connection object and adds the stream keys to it, producing the flat
            // layout that deserialize splits again. The cast holds because the connection
            // serializer builds a JsonObject for non-null input. addProperty replaces an existing
            // key, so stream key names must stay distinct from connection key names.
            return src?.let { speedtestStreamSettings ->
                (connectionSerializer.serialize(speedtestStreamSettings.connectionSettings, typeOfSrc, context) as JsonObject?)?.also { jsonObject ->
                    jsonObject.addProperty("profileName", speedtestStreamSettings.profileName)
                    jsonObject.addProperty("chunkSize", speedtestStreamSettings.chunkSize)
                    jsonObject.addProperty("maxChunks", speedtestStreamSettings.maxChunks)
                    jsonObject.addProperty("parallelStreams", speedtestStreamSettings.parallelStreams)
                    jsonObject.addProperty("streamDelay", speedtestStreamSettings.streamDelay)
                    jsonObject.addProperty("removeEvery", speedtestStreamSettings.removeEvery)
                    jsonObject.addProperty("maxTimeSeconds", speedtestStreamSettings.maxTimeSeconds)
                    jsonObject.addProperty("samplingMillis", speedtestStreamSettings.samplingMillis)
                    jsonObject.addProperty("timeAuto", speedtestStreamSettings.timeAuto)
                    jsonObject.addProperty("snapshotsWindowCount", speedtestStreamSettings.snapshotsWindowCount)
                    jsonObject.addProperty("percentageThreshold", speedtestStreamSettings.percentageThreshold)
                    jsonObject.addProperty("maxTimeReductionPerSnapshot", speedtestStreamSettings.maxTimeReductionPerSnapshot)
                    jsonObject.addProperty("maxFollowingSnapshotsForceEnd", speedtestStreamSettings.maxFollowingSnapshotsForceEnd)
                }
            }
        }

        /**
         * connectionSettings arrives already resolved, so only the stream keys are read here.
         */
        private class JsonStreamSettings(json: JsonObject, defaultSettings: SpeedtestStreamSettings, override val connectionSettings: SpeedtestConnectionSettings): SpeedtestStreamSettings {
            override val profileName: String
            override val chunkSize: Int
            override val maxChunks: Int
            override val parallelStreams: Int
            override val streamDelay: Long
            override val removeEvery: Int
            override val maxTimeSeconds: Int
            override val samplingMillis: Long
            override val timeAuto: Boolean
            override val snapshotsWindowCount: Int
            override val percentageThreshold: Double
            override val maxTimeReductionPerSnapshot: Long
            override val maxFollowingSnapshotsForceEnd: Int

            init {
                // Each field takes its key's value if present, otherwise the same field from the
                // direction's default settings.
                profileName = json.get("profileName")?.asString ?: defaultSettings.profileName
                chunkSize = json.get("chunkSize")?.asInt ?: defaultSettings.chunkSize
                maxChunks = json.get("maxChunks")?.asInt ?: defaultSettings.maxChunks
                parallelStreams = json.get("parallelStreams")?.asInt ?: defaultSettings.parallelStreams
                streamDelay = json.get("streamDelay")?.asLong ?: defaultSettings.streamDelay
                removeEvery = json.get("removeEvery")?.asInt ?: defaultSettings.removeEvery
                maxTimeSeconds = json.get("maxTimeSeconds")?.asInt ?: defaultSettings.maxTimeSeconds
                samplingMillis = json.get("samplingMillis")?.asLong ?: defaultSettings.samplingMillis
                timeAuto = json.get("timeAuto")?.asBoolean ?: defaultSettings.timeAuto
                snapshotsWindowCount = json.get("snapshotsWindowCount")?.asInt ?: defaultSettings.snapshotsWindowCount
                // asDouble turns an integer such as 5 into 5.0.
                percentageThreshold = json.get("percentageThreshold")?.asDouble ?: defaultSettings.percentageThreshold
                maxTimeReductionPerSnapshot = json.get("maxTimeReductionPerSnapshot")?.asLong ?: defaultSettings.maxTimeReductionPerSnapshot
                maxFollowingSnapshotsForceEnd = json.get("maxFollowingSnapshotsForceEnd")?.asInt ?: defaultSettings.maxFollowingSnapshotsForceEnd
            }
        }

        companion object
    }

    private class PingSettingsSerializer(private val defaultSettings: SpeedtestPingSettings): ItemSerializer<SpeedtestPingSettings> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SpeedtestPingSettings? {
            // A non-object element fails the cast with ClassCastException.
            return json?.let { JsonPingSettings(it as JsonObject) }
        }

        override fun serialize(
            src: SpeedtestPingSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let { pingSettings ->
                JsonObject().apply {
                    // These four keys must match the ones read in JsonPingSettings.
                    addProperty("url", pingSettings.url)
                    addProperty("packetSize", pingSettings.packetSize)
                    addProperty("count", pingSettings.count)
                    addProperty("intervalSeconds", pingSettings.intervalSeconds)
                }
            }
        }

        // Missing fields fall back to the global ping defaults, not to the serializer's defaults
        private class JsonPingSettings(json: JsonObject): SpeedtestPingSettings {
            override val url: String
            override val packetSize: Int
            override val count: Int
            override val intervalSeconds: Double

            init {
                url = json.get("url")?.asString ?: SpeedtestPingSettings.Default.url
                packetSize = json.get("packetSize")?.asInt ?: SpeedtestPingSettings.Default.packetSize
                count = json.get("count")?.asInt ?: SpeedtestPingSettings.Default.count
                intervalSeconds = json.get("intervalSeconds")?.asDouble ?: SpeedtestPingSettings.Default.intervalSeconds
            }
        }

        companion object
    }

    /**
     * Handles only the five connection keys. The stream serializer calls it directly rather than
     * through Gson, on the same object that holds the stream keys.
     */
    private class SpeedtestConnectionSettingsSerialized(private val defaultSettings: SpeedtestConnectionSettings): ItemSerializer<SpeedtestConnectionSettings> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SpeedtestConnectionSettings? {
            // defaultSettings is passed through to the value, so the direction's defaults apply
            // field by field.
            return json?.let { JsonConnectionSettings(it as JsonObject, defaultSettings) }
        }

        override fun serialize(
            src: SpeedtestConnectionSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let { speedTestConnectionSettings ->
                JsonObject().apply {
                    addProperty("forceIpv4", speedTestConnectionSettings.forceIpv4)
                    addProperty("connectTimeout", speedTestConnectionSettings.connectTimeout)
                    addProperty("soTimeout", speedTestConnectionSettings.soTimeout)
                    addProperty("recvBuffer", speedTestConnectionSettings.recvBuffer)
                    addProperty("sendBuffer", speedTestConnectionSettings.sendBuffer)
                }
            }
        }
        
        private class JsonConnectionSettings(json: JsonObject, defaultSettings: SpeedtestConnectionSettings): SpeedtestConnectionSettings {
            override val forceIpv4: Boolean
            override val connectTimeout: Int
            override val soTimeout: Int
            override val recvBuffer: Int
            override val sendBuffer: Int

            init {
                // Example: {"soTimeout":2000} gives soTimeout 2000, and the other four fields come
                // from defaultSettings.
                forceIpv4 = json.get("forceIpv4")?.asBoolean ?: defaultSettings.forceIpv4
                connectTimeout = json.get("connectTimeout")?.asInt ?: defaultSettings.connectTimeout
                soTimeout = json.get("soTimeout")?.asInt ?: defaultSettings.soTimeout
                recvBuffer = json.get("recvBuffer")?.asInt ?: defaultSettings.recvBuffer
                sendBuffer = json.get("sendBuffer")?.asInt ?: defaultSettings.sendBuffer
            }
        }

        companion object
    }

    /**
     * Takes no defaults of its own, so missing keys fall back field by field to
     * SpeedTestProfileInfo.Default.
     */
    private class SpeedTestProfileInfoSerializer: ItemSerializer<SpeedTestProfileInfo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SpeedTestProfileInfo? {
            return json?.let {
                JsonProfileInfo(json = it as JsonObject)
            }
        }

        override fun serialize(
            src: SpeedTestProfileInfo?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let { profileInfo ->
                JsonObject().apply {
                    // The JSON key is "default" while the property is defaultProfile, and
                    // JsonProfileInfo reads the same key back.
                    addProperty("default", profileInfo.defaultProfile)
                    addProperty("wifi", profileInfo.wifi)
                    addProperty("coverage2G", profileInfo.coverage2G)
                    addProperty("coverage3G", profileInfo.coverage3G)
                    addProperty("coverage4G", profileInfo.coverage4G)
                    addProperty("coverage5G", profileInfo.coverage5G)
                }
            }
        }

        private class JsonProfileInfo(json: JsonObject): SpeedTestProfileInfo {
            override val defaultProfile: String
            override val wifi: String
            override val coverage2G: String
            override val coverage3G: String
            override val coverage4G: String
            override val coverage5G: String

            init {
                // Example: {"wifi":"w"} gives wifi "w", and the other five names come from
                // SpeedTestProfileInfo.Default.
                defaultProfile = json.get("default")?.asString ?: SpeedTestProfileInfo.Default.defaultProfile
                wifi = json.get("wifi")?.asString ?: SpeedTestProfileInfo.Default.wifi
                coverage2G = json.get("coverage2G")?.asString ?: SpeedTestProfileInfo.Default.coverage2G
                coverage3G = json.get("coverage3G")?.asString ?: SpeedTestProfileInfo.Default.coverage3G
                coverage4G = json.get("coverage4G")?.asString ?: SpeedTestProfileInfo.Default.coverage4G
                coverage5G = json.get("coverage5G")?.asString ?: SpeedTestProfileInfo.Default.coverage5G
            }
        }

        companion object
    }

    /**
     * These instances are built once and shared by every call. Each Gson carries a single adapter,
     * so the same SpeedtestStreamSettings type is read with download or upload defaults depending
     * on which instance is used.
     */
    companion object {

        /**
         * registerTypeHierarchyAdapter also matches subtypes, so DownloadStreamSettings and any
         * other SpeedtestStreamSettings implementation are written through this adapter.
         */
        private val downloadSettingsGson = GsonBuilder()
            .registerTypeHierarchyAdapter(SpeedtestStreamSettings::class.java, SpeedtestStreamSettingsSerializer(SpeedtestDownloadStreamSettings.Default))
            .create()

        private val uploadSettingsGson = GsonBuilder()
            .registerTypeHierarchyAdapter(SpeedtestStreamSettings::class.java, SpeedtestStreamSettingsSerializer(SpeedtestUploadStreamSettings.Default))
            .create()

        private val pingGson = GsonBuilder()
            .registerTypeHierarchyAdapter(SpeedtestPingSettings::class.java, PingSettingsSerializer(SpeedTestConfig.Default.ping))
            .create()

        private val profileInfoGson = GsonBuilder()
            .registerTypeHierarchyAdapter(SpeedTestProfileInfo::class.java, SpeedTestProfileInfoSerializer())
            .create()

        /**
         * The TypeToken keeps the generic element type that a plain class literal would lose to
         * erasure, so Gson applies the element adapter to each list item.
         */
        private val streamSettingsListType = object : TypeToken<List<SpeedtestStreamSettings>>() {}.type
        /**
         * Has no adapters registered and is used only for the header string lists.
         */
        private val plainGson = GsonBuilder().create()
        private val stringListType = object : TypeToken<List<String>>() {}.type
    }
}
