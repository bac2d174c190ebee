/*
 * Gives Gson the generic type List<StreamResult>, which erasure would otherwise drop, and only
 * this module can create it.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream

import com.zalrobex.weplansdk.StreamResult
import com.google.gson.reflect.TypeToken

class SpeedTestStreamResultListType internal constructor(): TypeToken<List<StreamResult>>()
