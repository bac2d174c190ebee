/*
 * Holds timing, size, speed and HTTP response details for one download stream, and serializes a
 * list of them to JSON through a lazily built serializer.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.HttpHeader
import com.zalrobex.weplansdk.JsonSerializer
import com.google.gson.reflect.TypeToken

interface DownloadStreamStats {
    val index: Int
    val threadId: Int
    val startTime: Long
    val endTime: Long
    val speed: Double
    val duration: Long
    val latency: Long
    val bytes: Long
    val headers: List<HttpHeader>
    val firstByteTime: Long
    val throughput: Double
    val timestamp: Long
    val statusCode: Int
    val contentLength: Long

    companion object {
        private val serializer: JsonSerializer<DownloadStreamStats> by lazy {
            GsonFactory.create(DownloadStreamStats::class.java)
        }
        /**
         * The anonymous subclass keeps the full type List<DownloadStreamStats> at runtime, which a
         * plain class literal would lose to erasure.
         */
        private val listType = object : TypeToken<List<DownloadStreamStats>>() {}

        fun toJson(list: List<DownloadStreamStats>): String {
            return serializer.toJson(list, listType)
        }
    }
}
