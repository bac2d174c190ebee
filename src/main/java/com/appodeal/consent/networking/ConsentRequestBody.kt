/*
 * Builds the JSON body of a consent request and encodes it as UTF-8 bytes. The three nested
 * classes only hold values. toBytes copies their fields into the app, device and sdk sub-objects.
 * It then adds the caller's consent object, the optional COPPA flag and a fixed API version string
 * under ver.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.ext.jsonObject
import org.json.JSONObject

internal class ConsentRequestBody(
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfo,
    private val sdkInfo: SdkInfo,
    private val consent: JSONObject,
    private val coppa: Boolean?,
) {

    /**
     * Written as the ver field, so every body from this class reports the same API version.
     */
    private val apiVersion = "3.2.1"

    /**
     * Each call rebuilds the JSON from the current fields, so nothing is cached between calls.
     */
    fun toBytes(): ByteArray = jsonObject {
        hasObject("app", jsonObject {
            hasValue("key", appInfo.key)
            hasValue("packageName", appInfo.packageName)
            hasValue("packageVersion", appInfo.packageVersion)
            hasValue("admobAppId", appInfo.admobAppId)
        })
        hasObject("device", jsonObject {
            hasValue("manufacturer", deviceInfo.manufacturer)
            hasValue("limitAdTracking", deviceInfo.limitAdTracking)
            hasValue("advertisingId", deviceInfo.advertisingId)
            hasValue("model", deviceInfo.model)
            hasValue("osVersion", deviceInfo.osVersion)
            hasValue("screenWidth", deviceInfo.screenWidth)
            hasValue("screenHeight", deviceInfo.screenHeight)
            hasValue("pixelRatio", deviceInfo.pixelRatio)
            hasValue("locale", deviceInfo.locale)
            hasValue("language", deviceInfo.language)
            hasValue("timezone", deviceInfo.timezone)
            hasValue("ip", deviceInfo.ip)
            hasValue("userAgent", deviceInfo.userAgent)
        })
        hasObject("sdk", jsonObject {
            hasValue("id", sdkInfo.sdkId)
            hasValue("version", sdkInfo.sdkVersion)
        })
        // The consent object supplied by the caller is placed under consent as given, without
        // changes made here.
        hasObject("consent", consent)
        // coppa is nullable, so the request can leave the COPPA answer undecided.
        hasValue("coppa", coppa)
        hasValue("ver", apiVersion)
    }.toString().toByteArray(Charsets.UTF_8)

    internal class AppInfo(
        val key: String,
        val packageName: String,
        val packageVersion: String,
        val admobAppId: String?,
    )

    internal class SdkInfo(
        val sdkId: String?,
        val sdkVersion: String?,
    )

    internal class DeviceInfo(
        val manufacturer: String,
        val limitAdTracking: Boolean,
        val advertisingId: String?,
        val model: String,
        val osVersion: String,
        val screenWidth: Int,
        val screenHeight: Int,
        val pixelRatio: Float,
        val locale: String,
        val language: String,
        val timezone: String,
        val ip: String,
        val userAgent: String,
    ) {
        // Used by callers that have no advertising ID. It passes null for advertisingId and keeps
        // every other argument in the same order.
        constructor(
            manufacturer: String,
            limitAdTracking: Boolean,
            model: String,
            osVersion: String,
            screenWidth: Int,
            screenHeight: Int,
            pixelRatio: Float,
            locale: String,
            language: String,
            timezone: String,
            ip: String,
            userAgent: String,
        ) : this(manufacturer, limitAdTracking, null, model, osVersion, screenWidth, screenHeight, pixelRatio, locale, language, timezone, ip, userAgent)
    }
}
