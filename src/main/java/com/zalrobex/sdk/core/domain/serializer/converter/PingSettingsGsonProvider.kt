/*
 * Supplies a Gson with default settings, built anew on each invoke call.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object PingSettingsGsonProvider : () -> Gson {
    override fun invoke(): Gson = GsonBuilder().create()
}
