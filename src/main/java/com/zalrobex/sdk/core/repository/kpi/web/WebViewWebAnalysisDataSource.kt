/*
 * Loads a URL in an Android WebView and measures it by injecting a script, once the page finishes,
 * that sends the browser's navigation timing and resource entries back through a JavaScript
 * interface. doAnalysis does the work on the main looper. It prepares a WebView, and
 * loadAnalyzedUrl registers the receiver, installs the WebViewClient, starts progress polling and
 * a timeout, and loads the page. When onPageFinished sees progress 100 it sets the shared loaded
 * flag and runs SCRIPT. The receiver then parses the JSON with the custom Gson adapters into
 * timing, durations and throughput. Success, page errors, timeouts and setup exceptions all end in
 * the caller's single callback.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WebAnalysis
import com.zalrobex.weplansdk.WebAnalysisError
import com.zalrobex.weplansdk.WebAnalysisFailure
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebErrorCode
import com.zalrobex.weplansdk.WebPerformanceTiming
import com.zalrobex.weplansdk.WebResource
import com.zalrobex.weplansdk.WebThroughputStats
import com.zalrobex.weplansdk.WebTimingDurations
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

@Keep
@SuppressLint("SetJavaScriptEnabled")
class WebViewWebAnalysisDataSource(private val context: Context) {

    /**
     * Hierarchy adapters let Gson build WebPerformanceTiming and WebResource, which are
     * implemented here only by the private classes below, through the custom deserializers instead
     * of reflection.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeHierarchyAdapter(WebPerformanceTiming::class.java, TimingDeserializer())
            .registerTypeHierarchyAdapter(WebResource::class.java, EntryResourceDeserializer())
            .create()
    }

    /**
     * The anonymous subclass keeps the generic List<WebResource> type at runtime, so Gson parses
     * the resource array into a list and sends each element through EntryResourceDeserializer.
     */
    private val entryListType = object: TypeToken<List<WebResource>>() {

    }

    /**
     * The timeout task sets this and loadAnalyzedUrl clears it before each load; logNextProgress
     * stops rescheduling once it is true. It belongs to the data source instance, so analyses
     * sharing one instance share the flag.
     */
    private var timeout = false

    /**
     * measure is true only when doAnalysis created the view itself; the view is then measured and
     * laid out to the full display size from displayInfo. JavaScript must be on for SCRIPT and the
     * receiver to work, and file-URL access is switched off.
     */
    private fun WebView.init(measure: Boolean): WebView {
        isDrawingCacheEnabled = true
        if (measure) {
            measure(displayInfo.width, displayInfo.height)
            layout(0, 0, displayInfo.width, displayInfo.height)
        }
        settings.also {
            it.javaScriptEnabled = true
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
        }
        return this
    }

    /**
     * Starts one measured load on this WebView. The local handled flag is shared by the JavaScript
     * receiver and the timeout task, so a timing report that arrives after a timeout, or a second
     * report, is ignored.
     */
    private fun WebView.loadAnalyzedUrl(url: String, settings: WebAnalysisSettings,
                                        onSuccess: (WebPerformanceTiming, WebThroughputStats) -> Unit,
                                        onError: (WebAnalysisError) -> Unit,
                                        progressCallback: (Int) -> Unit = {},
                                        onStartCallback: () -> Unit = {}) {
        Logger.info("Loading URL: $url")
        // Clearing the cache, disk files included, makes resources load again for this
        // measurement, so timings and byte counts come from this load.
        clearCache(true)

        var handled = false

        // Page JavaScript reaches this receiver under SCRIPT_NAME; SCRIPT calls it with two JSON
        // strings, the timing object and the resource entry array.
        addJavascriptInterface(WebAnalysisJavascriptReceiver {timingJson, resourceList ->
            Logger.info("TimingCallback")
            if (!handled) {
                // An empty timing string is reported as MissingTiming at once, without parsing.
                if (timingJson.isNotEmpty()) {
                    Logger.info("TimingJson not empty")
                    // Parsing and building the throughput happen inside doAsync, so onSuccess, or
                    // onError for a null timing, is called from within that block.
                    doAsync {
                        val msTiming = gson.fromJson(timingJson, WebPerformanceTiming::class.java)
                        // fromJson yields null when the timing JSON is the literal null; the Elvis
                        // branch then reports MissingTiming.
                        msTiming?.let {
                            Logger.info("WebTiming ready")
                            val entryList: List<WebResource> = gson.fromJson(resourceList, entryListType.type)
                            // With resources of 1000, 2500 and 500 encoded bytes, requestStart
                            // 1000 and responseEnd 1400, this gives 3 resources, 4000 bytes and
                            // 400 ms.
                            val throughput = entryList.toWebThroughput(msTiming)

                            Logger.info("WebThroughput ready")
                            onSuccess(msTiming, throughput)
                        } ?: onError(WebAnalysisFailure.MissingTiming)
                    }

                } else {
                    onError(WebAnalysisFailure.MissingTiming)
                }
            }
            // Set after the first report, whether handled or not, so any later call from the page
            // does nothing.
            handled = true
        }, SCRIPT_NAME)

        // Passed to the client, which uses it to log how long the page took to start showing.
        val startMillis = WeplanDateUtils.nowMillis()
        // A mutable boolean box: the client sets it when the page finishes at full progress or an
        // error is reported, and the timeout task reads it.
        val loaded = Ref.BooleanRef()

        webViewClient = WebAnalysisWebViewClient(startMillis, loaded, onError)
        // Cleared before polling starts so progress polling runs for this load.
        timeout = false

        logNextProgress(progressCallback = progressCallback)
        onStartCallback()

        loadUrl(url)

        // Reports a timeout when the page has not finished loading within the configured time
        Handler(Looper.getMainLooper()).postDelayed({
            // The task is never cancelled, so it always runs; after a finished load or a reported
            // error loaded is true and it does nothing. Otherwise it also marks handled, so a late
            // timing report is dropped.
            if (!loaded.element) {
                handled = true
                onError(WebAnalysisFailure.Timeout)
                timeout = true
            }
        }, settings.getTimeoutMillis())
    }

    /**
     * Wrapping the script in an immediately invoked function keeps its variables local to that
     * call.
     */
    private fun WebView.loadScript(script: String) {
        loadUrl("javascript:(function() { $script })()")
    }

    /**
     * Polls progress every 100 ms on the main looper and reports only increases: previous 30 and
     * new 30 reschedules silently, while previous 30 and new 100 calls progressCallback(100) and
     * stops. Polling also stops once timeout is set.
     */
    private fun WebView.logNextProgress(previousProgress: Int = this.progress,
                                        initialMillis: Long = WeplanDateUtils.nowMillis(),
                                        progressCallback: (Int) -> Unit) {

        Handler(Looper.getMainLooper()).postDelayed({
            val newProgress = progress
            if (newProgress > previousProgress) {
                progressCallback(newProgress)
            }
            if (newProgress < 100 && !timeout) {
                logNextProgress(newProgress, initialMillis, progressCallback)
            }
        }, 100)
    }

    private fun WebView.takeSnapshot(): Bitmap? {
        return null
    }

    /**
     * Differences between timing marks are computed once, when the wrapper is built.
     */
    private fun WebPerformanceTiming.toDelta(): WebTimingDurations = WebTimingDelta(this)

    /**
     * Count and bytes come from the resource entries, while the duration spans the main document's
     * requestStart to responseEnd. An empty list gives 0 resources and 0 bytes.
     */
    internal fun List<WebResource>.toWebThroughput(timing: WebPerformanceTiming): WebThroughputStats =
        WebThroughput(this.size, this.map { it.getEncodedBodySize() }.sum(), timing.getResponseEnd().millis - timing.getRequestStart().millis)


    /**
     * Public entry point. callback gets a result with timing data, a result with an error, or null
     * if setup throws. A caller-supplied webView is reused and left alive. One created here is
     * sized to the display and destroyed after the result.
     */
    fun doAnalysis(url: String, settings: WebAnalysisSettings,
                   webView: WebView? = null,
                   onStartCallback: () -> Unit = { },
                   progressCallback: (Int) -> Unit = { },
                   callback: (WebAnalysis?) -> Unit) {

        Handler(Looper.getMainLooper()).post {
            try {
                // Only a newly created view needs measuring and layout.
                val webViewInstance = (webView ?: WebView(context)).init(webView == null)

                webViewInstance.loadAnalyzedUrl(url, settings,
                    { webTiming, webThroughput ->
                        Logger.tag("WebView").info("On Success analysis of $url")
                        // Timing, its derived durations and the throughput are packed into one
                        // result; snapshot comes from takeSnapshot.
                        WebAnalysisResult(url, displayInfo, settings,
                                webTiming, webTiming.toDelta(),
                                webThroughput, snapshot = webViewInstance.takeSnapshot()).apply {
                            Logger.tag("WebView").info("CurrentWebAnalysis")
                            callback(this)
                            // The destroy is posted to the main looper, so it runs there after
                            // callback has returned, whichever thread delivered the result.
                            if (webView == null) Handler(Looper.getMainLooper()).post { webViewInstance.destroy() }
                        }
                    },
                    { webError ->
                        callback(WebAnalysisResult(url = url,
                                displayInfo = this.displayInfo,
                                settings = settings,
                                error = webError))
                        // Errors come from the client or the timeout task; a created view is
                        // destroyed the same way as on success.
                        if (webView == null) Handler(Looper.getMainLooper()).post { webViewInstance.destroy() }
                    },
                    progressCallback = progressCallback,
                    onStartCallback = onStartCallback)
            } catch (e: Exception) {
                // Only exceptions thrown while setting up, such as creating the WebView, are
                // caught here; failures after loading starts arrive through onError.
                Logger.error(e, "ERROR")
                callback(null)
            }
        }

    }


    /**
     * The element is cast to JsonObject, so the timing JSON must be an object.
     */
    private class TimingDeserializer: JsonDeserializer<WebPerformanceTiming> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebPerformanceTiming? {
            return json?.let { WebTiming(it as JsonObject) }
        }

        private class WebTiming(json: JsonObject): WebPerformanceTiming {
            /**
             * Any missing timing key becomes a date of 0 ms, so a page JSON without redirectStart
             * yields redirectStart at 0.
             */
            private val connectStart: WeplanDate = WeplanDate(json.get("connectStart")?.asLong ?: 0)
            private val navigationStart: WeplanDate = WeplanDate(json.get("navigationStart")?.asLong ?: 0)
            private val loadEventEnd: WeplanDate = WeplanDate(json.get("loadEventEnd")?.asLong ?: 0)
            private val domLoading: WeplanDate = WeplanDate(json.get("domLoading")?.asLong ?: 0)
            private val secureConnectionStart: WeplanDate = WeplanDate(json.get("secureConnectionStart")?.asLong ?: 0)
            private val fetchStart: WeplanDate = WeplanDate(json.get("fetchStart")?.asLong ?: 0)
            private val domContentLoadedEventStart: WeplanDate = WeplanDate(json.get("domContentLoadedEventStart")?.asLong ?: 0)
            private val responseStart: WeplanDate = WeplanDate(json.get("responseStart")?.asLong ?: 0)
            private val responseEnd: WeplanDate = WeplanDate(json.get("responseEnd")?.asLong ?: 0)
            private val domInteractive: WeplanDate = WeplanDate(json.get("domInteractive")?.asLong ?: 0)
            private val domainLookupEnd: WeplanDate = WeplanDate(json.get("domainLookupEnd")?.asLong ?: 0)
            private val redirectStart: WeplanDate = WeplanDate(json.get("redirectStart")?.asLong ?: 0)
            private val requestStart: WeplanDate = WeplanDate(json.get("requestStart")?.asLong ?: 0)
            private val unloadEventEnd: WeplanDate = WeplanDate(json.get("unloadEventEnd")?.asLong ?: 0)
            private val unloadEventStart: WeplanDate = WeplanDate(json.get("unloadEventStart")?.asLong ?: 0)
            private val domComplete: WeplanDate = WeplanDate(json.get("domComplete")?.asLong ?: 0)
            private val domainLookupStart: WeplanDate = WeplanDate(json.get("domainLookupStart")?.asLong ?: 0)
            private val loadEventStart: WeplanDate = WeplanDate(json.get("loadEventStart")?.asLong ?: 0)
            private val domContentLoadedEventEnd: WeplanDate = WeplanDate(json.get("domContentLoadedEventEnd")?.asLong ?: 0)
            private val redirectEnd: WeplanDate = WeplanDate(json.get("redirectEnd")?.asLong ?: 0)
            private val connectEnd: WeplanDate = WeplanDate(json.get("connectEnd")?.asLong ?: 0)

            override fun getResponseEnd(): WeplanDate  = responseEnd
            override fun getConnectEnd(): WeplanDate  = connectEnd
            override fun getDomLoading(): WeplanDate  = domLoading
            override fun getDomContentLoadedEventStart(): WeplanDate  = domContentLoadedEventStart
            override fun getDomainLookupEnd(): WeplanDate  = domainLookupEnd
            override fun getRequestStart(): WeplanDate  = requestStart
            override fun getFetchStart(): WeplanDate  = fetchStart
            override fun getDomainLookupStart(): WeplanDate  = domainLookupStart
            override fun getNavigationStart(): WeplanDate  = navigationStart
            override fun getResponseStart(): WeplanDate  = responseStart
            override fun getUnloadEventStart(): WeplanDate  = unloadEventStart
            override fun getConnectStart(): WeplanDate  = connectStart
            override fun getLoadEventStart(): WeplanDate  = loadEventStart
            override fun getSecureConnectionStart(): WeplanDate  = secureConnectionStart
            override fun getUnloadEventEnd(): WeplanDate  = unloadEventEnd
            override fun getRedirectStart(): WeplanDate  = redirectStart
            override fun getLoadEventEnd(): WeplanDate  = loadEventEnd
            override fun getDomInteractive(): WeplanDate  = domInteractive
            override fun getDomContentLoadedEventEnd(): WeplanDate  = domContentLoadedEventEnd
            override fun getDomComplete(): WeplanDate  = domComplete
            override fun getRedirectEnd(): WeplanDate  = redirectEnd
        }
    }

    /**
     * Each duration is a later mark minus an earlier one in milliseconds; with fetchStart 1000 and
     * domainLookupStart 1005, lookupStartDelay is 5. Marks that both defaulted to 0, such as an
     * absent unload, give 0.
     */
    private class WebTimingDelta(timing: WebPerformanceTiming): WebTimingDurations {
        private val connectDuration: Long = timing.getConnectEnd().millis - timing.getConnectStart().millis
        private val lookupStartDelay: Long = timing.getDomainLookupStart().millis - timing.getFetchStart().millis
        private val lookupDuration: Long = timing.getDomainLookupEnd().millis - timing.getDomainLookupStart().millis
        private val connectStartDelay: Long = timing.getConnectStart().millis - timing.getDomainLookupEnd().millis
        private val serverWaitDuration: Long = timing.getResponseStart().millis - timing.getRequestStart().millis
        private val responseDuration: Long = timing.getResponseEnd().millis - timing.getResponseStart().millis
        private val unloadDuration: Long = timing.getUnloadEventEnd().millis - timing.getUnloadEventStart().millis
        private val domLoadingDuration: Long = timing.getLoadEventStart().millis - timing.getDomLoading().millis
        private val domContentLoadedDuration: Long = timing.getDomContentLoadedEventEnd().millis - timing.getDomContentLoadedEventStart().millis
        private val loadEventDuration: Long = timing.getLoadEventEnd().millis - timing.getLoadEventStart().millis

        override fun getConnectDuration(): Long = connectDuration
        override fun getLookupStartDelay(): Long = lookupStartDelay
        override fun getLookupDuration(): Long = lookupDuration
        override fun getConnectStartDelay(): Long = connectStartDelay
        override fun getServerWaitDuration(): Long = serverWaitDuration
        override fun getResponseDuration(): Long = responseDuration
        override fun getUnloadDuration(): Long = unloadDuration
        override fun getDomLoadingDuration(): Long = domLoadingDuration
        override fun getDomContentLoadedDuration(): Long = domContentLoadedDuration
        override fun getLoadEventDuration(): Long = loadEventDuration

    }

    /**
     * Each array element must be a JSON object; it is cast without a check.
     */
    private class EntryResourceDeserializer: JsonDeserializer<WebResource> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebResource? {
            return json?.let { WebEntryResource(it as JsonObject) }
        }

        private class WebEntryResource(json: JsonObject): WebResource {
            /**
             * Unlike WebTiming there is no default here: every resource entry must carry
             * encodedBodySize.
             */
            private val encodedBodySize: Long = json.get("encodedBodySize").asLong

            override fun getEncodedBodySize(): Long = encodedBodySize
        }

    }

    /**
     * Holds the values computed by toWebThroughput: resource count, summed encoded bytes and
     * main-document duration.
     */
    private class WebThroughput(private val size: Int, private val totalBytes: Long, private val duration: Long): WebThroughputStats {
        override fun getBytes(): Long = totalBytes
        override fun getDurationMillis(): Long = duration
        override fun getResourceCount(): Int = size
    }

    private class DisplaySize(width: Int, height: Int) {
        val width: Int = width
        val height: Int = height
    }

    /**
     * Read once per instance from the default display. It sizes WebViews created by doAnalysis and
     * is reported as width and height in every result.
     */
    private val displayInfo: DisplaySize by lazy {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        manager.defaultDisplay.getSize(point)
        DisplaySize(point.x, point.y)
    }

    /**
     * Wraps a platform error code, mapped through WebErrorCode.get, with its description.
     */
    private class WebError(private val code: WebErrorCode, private val description: String?) : WebAnalysisError {
        override fun getDescription(): String? = description
        override fun getCode(): WebErrorCode = code
    }

    /**
     * Success results fill timing, timingDelta, throughput and snapshot, while error results fill
     * only error; width and height come from displayInfo.
     */
    private class WebAnalysisResult(private val url: String,
                                    private val displayInfo: DisplaySize,
                                    private val settings: WebAnalysisSettings,
                                    private val timing: WebPerformanceTiming? = null,
                                    private val timingDelta: WebTimingDurations? = null,
                                    private val throughput: WebThroughputStats? = null,
                                    private val error: WebAnalysisError? = null,
                                    private val snapshot: Bitmap? = null): WebAnalysis {

        override fun getUrl(): String = url
        override fun getError(): WebAnalysisError? = error
        override fun getTiming(): WebPerformanceTiming? = timing
        override fun getSnapshot(): Bitmap? = snapshot
        override fun getTimingDelta(): WebTimingDurations? = timingDelta
        override fun getThroughput(): WebThroughputStats? = throughput
        override fun getSettings(): WebAnalysisSettings = settings
        override fun getWidth(): Int = displayInfo.width
        override fun getHeight(): Int = displayInfo.height

    }

    /**
     * Inner so it can call the outer loadScript extension. It turns page events into the loaded
     * flag, error reports and the script injection.
     */
    private inner class WebAnalysisWebViewClient(private val loadStartMillis: Long,
                                                 private val loaded: Ref.BooleanRef,
                                                 private val onError: (WebAnalysisError) -> Unit): WebViewClient() {

        /**
         * Lazy, so it holds the time of its first read. That is normally onPageStarted, which
         * makes onPageFinished's delta the time from page start to finish.
         */
        private val startMillis: Long by lazy {
            WeplanDateUtils.nowMillis()
        }

        /**
         * On Marshmallow and later the request-based overload below reports errors, so this legacy
         * one returns there and each error is reported once.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                return
            }
            notifyError(errorCode, description)
        }

        /**
         * loaded is set before onError, so the pending timeout task sees it and does not also
         * report a Timeout.
         */
        private fun notifyError(errorCode: Int, description: String?) {
            loaded.element = true
            onError(WebError(WebErrorCode.get(errorCode), description))
        }

        /**
         * Null errors are ignored, and so are subresource failures, so a broken image or script
         * does not fail the page.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Below Marshmallow the legacy overload handles errors; a null error carries nothing
            // to report, and only main-frame errors fail the page.
            if (!OSVersionUtils.isGreaterOrEqualThanMarshmallow() || error == null || request?.isForMainFrame != true) {
                return
            }

            notifyError(error.errorCode, error.description.toString())
        }

        /**
         * Only full progress counts as loaded. A finish below 100 neither sets loaded nor injects
         * the script, so the timeout can still fire.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            val delta = WeplanDateUtils.nowMillis() - startMillis
            Logger.info("Web loaded in ${delta}ms. Progress: ${view.progress}")
            if (view.progress == 100) {
                loaded.element = true
                view.loadScript(SCRIPT)
            }
        }

        /**
         * Logs the time from starting the load to the page starting, using the lazy startMillis.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            val delta = (startMillis - loadStartMillis)
            Logger.info("Web shown in ${delta}ms")
        }
    }

    /**
     * SCRIPT_NAME links addJavascriptInterface to the script. SCRIPT serializes
     * window.performance.timing and the resource entries to JSON strings and passes both to the
     * receiver's getRawTiming.
     */
    companion object {
        private const val SCRIPT_NAME: String = "WeplanAnalytics"
        private const val SCRIPT: String = "$SCRIPT_NAME.getRawTiming(JSON.stringify(window.performance.timing.toJSON()), JSON.stringify(window.performance.getEntriesByType(\"resource\")));"
    }
}
