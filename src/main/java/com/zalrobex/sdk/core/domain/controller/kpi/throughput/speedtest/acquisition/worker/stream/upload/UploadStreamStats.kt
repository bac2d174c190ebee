/*
 * Holds index, thread, latency, start time, bytes and headers for one upload stream and serializes
 * lists of them to JSON.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.HttpHeader
import com.zalrobex.weplansdk.JsonSerializer
import com.google.gson.reflect.TypeToken

interface UploadStreamStats {
    val index: Int
    val threadId: Int
    /**
     * Unlike download latency, this is nullable, so readers must handle a missing value.
     */
    val latency: Long?
    val startTime: Long
    val bytes: Long
    val headers: List<HttpHeader>

    companion object {
        private val serializer: JsonSerializer<UploadStreamStats> by lazy {
            GsonFactory.create(UploadStreamStats::class.java)
        }
        private val listType = object : TypeToken<List<UploadStreamStats>>() {}

        fun toJson(list: List<UploadStreamStats>): String {
            // Passes listType so the serializer sees the full element type rather than an erased
            // List.
            return serializer.toJson(list, listType)
        }
    }
}
