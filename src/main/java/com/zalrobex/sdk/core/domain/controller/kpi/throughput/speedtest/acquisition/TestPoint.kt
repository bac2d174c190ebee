/*
 * Describes a speed-test target by region, base URL, provider and path, with a fixed Default
 * target, and converts targets to and from JSON through one lazily built serializer shared by the
 * default method and the companion.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition

import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.JsonSerializer
import com.google.gson.reflect.TypeToken

interface TestPoint {

    val region: String
    val url: String
    val provider: String
    val path: String

    /**
     * The first call on any TestPoint builds the companion's serializer, and later calls reuse it.
     */
    fun toJsonString(): String = serializer.toJson(this)

    object Default : TestPoint {

        // The environment name is fixed to "pro" in this build
        private val baseUrl =
            when ("pro") {
                "dev" -> "https://dev-cdn.speedtest.example/"
                "pre" -> "https://pre-cdn.speedtest.example/"
                else -> "https://cdn.speedtest.example/"
            }

        override val region: String = "eu-central-1"
        // Holds the else branch's URL, since "pro" matches neither "dev" nor "pre".
        override val url: String = baseUrl
        override val provider: String = "aws"
        override val path: String = "test/download/100MB.bin"
    }

    companion object {

        private val listType = object: TypeToken<List<TestPoint>>(){}
        private val serializer: JsonSerializer<TestPoint> by lazy {
            GsonFactory.create(TestPoint::class.java)
        }

        fun fromJson(json: String?): TestPoint? {
            // Null input returns null without building the serializer.
            if (json == null) return null
            return serializer.fromJson(json)
        }
    }
}
