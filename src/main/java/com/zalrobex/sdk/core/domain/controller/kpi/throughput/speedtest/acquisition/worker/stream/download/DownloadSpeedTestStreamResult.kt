/*
 * Extends a stream result with per-stream download stats and converts results to and from JSON
 * through one serializer. Either toJsonString or fromJson builds it lazily on first use, and both
 * then reuse it.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.StreamResult
import com.google.gson.reflect.TypeToken

interface DownloadSpeedTestStreamResult: StreamResult {

    val stats: List<DownloadStreamStats>

    fun toJsonString(): String = serializer.toJson(this)

    companion object {

        private val listType = object: TypeToken<List<DownloadSpeedTestStreamResult>>(){}
        private val serializer: JsonSerializer<DownloadSpeedTestStreamResult> by lazy {
            GsonFactory.create(DownloadSpeedTestStreamResult::class.java)
        }

        fun fromJson(json: String?): DownloadSpeedTestStreamResult? {
            // Null input returns null before the serializer is touched.
            if (json == null) return null
            return serializer.fromJson(json)
        }
    }
}
