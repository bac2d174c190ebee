/*
 * Exposes getRawTiming to a WebView page's JavaScript and hands the timing and resources strings
 * straight to the supplied callback.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.zalrobex.utils.logger.Logger

@Keep
class WebAnalysisJavascriptReceiver(
    private val callback: (raw: String, metadata: String) -> Unit
) {

    @JavascriptInterface
    fun getRawTiming(timing: String, resources: String) {
        Logger.info("TIMING: $timing")
        callback(timing, resources)
    }
}
