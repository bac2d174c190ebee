/*
 * Models one Wi-Fi scan result whose band and channel are derived from its reported frequency by
 * default methods, so implementers supply only raw fields. The companion converts whole lists to
 * and from JSON through one lazily created serializer and a shared list TypeToken.
 */
package com.zalrobex.sdk.core.domain.controller.data.wifi.scan

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.WifiBand
import com.zalrobex.weplansdk.WifiSecurity
import com.google.gson.reflect.TypeToken
import java.util.Collections

interface ScanWifiData {

    fun getBssid(): String
    fun getSecurity(): WifiSecurity
    fun getCapabilities(): String
    fun getSsid(): String
    fun getChannelWidth(): Int?
    fun getFrequency(): Int
    fun getRssi(): Int
    fun getTimestamp(): Long

    fun getBand(): WifiBand {
        return WifiBand.fromFrequency(getFrequency())
    }

    /**
     * Listed 2.4 GHz centre frequencies map directly; other values in 2412..2484 round down in 5
     * MHz steps (2414 -> 1), 5170..5825 gives 34 + (f - 5170) / 5 (5180 -> 36), and anything else
     * returns -1.
     */
    fun getChannel(frequency: Int = getFrequency()): Int {
        return when (frequency) {
            2412 -> 1
            2417 -> 2
            2422 -> 3
            2427 -> 4
            2432 -> 5
            2437 -> 6
            2442 -> 7
            2447 -> 8
            2452 -> 9
            2457 -> 10
            2462 -> 11
            2467 -> 12
            2472 -> 13
            2484 -> 14
            in 2412 until 2485 -> {
                // 2.4GHz band: channels are every 5MHz starting from 2412 (channel 1)
                minOf(14, (frequency - 2412) / 5 + 1)
            }
            // 5GHz band
            in 5170 until 5826 -> 34 + (frequency - 5170) / 5
            else -> -1
        }
    }

    companion object {
        private val serializer: JsonSerializer<ScanWifiData> by lazy { GsonFactory.create(ScanWifiData::class.java) }
        private val listType = object : TypeToken<List<ScanWifiData>>() {}
        /**
         * A null string yields an empty list instead of reaching the serializer.
         */
        fun fromJson(json: String?): List<ScanWifiData> = json?.let { serializer.fromJson(it, listType) } ?: Collections.emptyList()
        fun toJson(deviceList: List<ScanWifiData>): String = serializer.toJson(deviceList, listType)
    }
}
