/*
 * Answers in-app broadcast requests for KPI settings. SdkReceiver reads which KPI is asked for and
 * loads that KPI's settings on a background task through the repository locator. sendSettings then
 * broadcasts them back as a JSON string, limited to the app's own package, with the request code
 * and the JSON in extras.
 */
package com.zalrobex.sdk.core.repository.config.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkRepositoryLocator
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.VideoSettings
import com.zalrobex.weplansdk.WebSettings

class FirebaseHostRemoteConfig {

    /**
     * The int value is what travels in the KPI_SETTINGS_REQUEST extra, so sender and receiver must
     * agree on these numbers.
     */
    enum class HostKpi(val value: Int) {
        Unknown(0),
        Video(1),
        Web(2),
        SpeedTest(3);

        companion object {
            fun fromValue(value: Int): HostKpi {
                // Any unmatched number falls back to Unknown, so 7 gives Unknown.
                return values().find { it.value == value } ?: Unknown
            }
        }
    }

    companion object {
        fun sendSettings(context: Context, hostKpi: HostKpi, json: String) {
            Logger.info("Returning settings of ${hostKpi.name} -> $json")
            val settingIntent = Intent()
            // Limits delivery to receivers in this same app package.
            settingIntent.setPackage(context.packageName);
            settingIntent.action = getReceiverAction(context)
            settingIntent.putExtra("KPI_SETTINGS_REQUEST", hostKpi.value)
            settingIntent.putExtra("KPI_SETTINGS_VALUE", json)
            context.sendBroadcast(settingIntent)
        }

        /**
         * Built from the package name, so each host app gets its own action string.
         */
        private fun getReceiverAction(context: Context) = "${context.applicationInfo.packageName}.zalrobex.weplansdk.kpi.settings.receive"
    }

    class SdkReceiver : BroadcastReceiver() {

        companion object

        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to 0, which maps to Unknown.
            val hostKpi = HostKpi.fromValue(intent.getIntExtra("KPI_SETTINGS_REQUEST", HostKpi.Unknown.value))
            Logger.info("Received petition of setting ${hostKpi.name}")
            doAsync {
                var jsonSettings = ""
                // Unknown requests end the task without sending any reply broadcast.
                when (hostKpi) {
                    HostKpi.Video -> jsonSettings = loadVideoSettings(context).toJsonString()
                    HostKpi.Web -> jsonSettings = loadWebSettings(context).toJsonString()
                    HostKpi.SpeedTest -> jsonSettings = loadSpeedTestSettings(context).toJsonString()
                    else -> return@doAsync
                }

                sendSettings(
                    context, hostKpi, jsonSettings
                )
            }
        }

        private fun loadVideoSettings(context: Context): VideoSettings = SdkRepositoryLocator.from(context).locate().kpiSettings().video().getSettings()

        private fun loadSpeedTestSettings(context: Context): SpeedTestSettings = SdkRepositoryLocator.from(context).locate().kpiSettings().speedTest().getSettings()

        private fun loadWebSettings(context: Context): WebSettings = SdkRepositoryLocator.from(context).locate().kpiSettings().web().getSettings()
    }
}
