/*
 * Extends a stream result with per-stream upload stats, exposed as a method rather than a
 * property. Results go to and from JSON through one lazily built serializer shared by toJsonString
 * and fromJson.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.StreamResult
import com.google.gson.reflect.TypeToken

interface UploadSpeedTestStreamResult: StreamResult {

    fun getStats(): List<UploadStreamStats>

    fun toJsonString(): String = serializer.toJson(this)

    companion object {

        private val listType = object: TypeToken<List<UploadSpeedTestStreamResult>>(){}
        private val serializer: JsonSerializer<UploadSpeedTestStreamResult> by lazy {
            GsonFactory.create(UploadSpeedTestStreamResult::class.java)
        }

        fun fromJson(json: String?): UploadSpeedTestStreamResult? {
            // Null input returns null without building the serializer.
            if (json == null) return null
            return serializer.fromJson(json)
        }
    }
}
