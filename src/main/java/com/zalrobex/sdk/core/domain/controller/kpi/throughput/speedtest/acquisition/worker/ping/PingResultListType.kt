/*
 * Keeps List<PingStats> as a full generic type for Gson, and only this module can create it.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping

import com.zalrobex.weplansdk.PingStats
import com.google.gson.reflect.TypeToken

class PingResultListType internal constructor(): TypeToken<List<PingStats>>()
