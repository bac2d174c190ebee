/*
 * Runs one web analysis in the background through JobScheduler. schedule stores the URL and the
 * settings as JSON in the job extras. onStartJob reads them back, runs the WebView-based analysis
 * off the main thread, saves any result through WebAnalysisRepository and then reports the job
 * finished.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WebAnalysisResult
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebAnalysisRepository

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class WebAnalysisJobService: JobService() {

    companion object {
        /**
         * One fixed id is used, so the cancel in schedule drops any pending analysis and the new
         * job replaces it.
         */
        private const val JOB_ID = 3011
        private const val WEB_URL = "WebUrl"

        /**
         * Any exception here is caught and dropped, so callers never see a failure.
         */
        fun schedule(context: Context, url: String, analysisSettings: WebAnalysisSettings) {
            try {
                val jobScheduler =
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                //Cancel last job before schedule a new one
                jobScheduler.cancel(JOB_ID)
                val job = JobInfo.Builder(
                    JOB_ID,
                    ComponentName(
                        context,
                        WebAnalysisJobService::class.java
                    )
                )
                    .setPersisted(false)
                    .setRequiresCharging(false)
                val bundle = PersistableBundle()
                bundle.putString(WEB_URL, url)
                // Settings go in as a JSON string because a PersistableBundle holds only simple
                // values, and getAnalysisSettings parses the string back.
                bundle.putString("WebAnalysisSettings", analysisSettings.toJsonString())
                job.setExtras(bundle)
                jobScheduler.schedule(job.build())
            } catch (ex: Exception) {
            }
        }
    }

    private fun analyze(url: String, settings: WebAnalysisSettings, callback: (WebAnalysisResult?) -> Unit) {
        try {
            WebViewWebAnalysisDataSource(this)
                .doAnalysis(url, settings) {
                    callback(it)
                }
        } catch (ex: Exception) {
            Logger.error(ex, "Error")
        }
    }

    private fun JobParameters.getAnalysisSettings(): WebAnalysisSettings {
        // A missing settings entry yields WebAnalysisSettings.Empty instead of null.
        return this.extras.getString("WebAnalysisSettings")
                ?.let { WebAnalysisSettings.fromJsonString(it) } ?: WebAnalysisSettings.Empty
    }

    private fun storeResult(result: WebAnalysisResult) {
        try {
            WebAnalysisRepository.save(this, result)
        } catch (ex: Exception) {
        }
    }

    private fun JobParameters.getUrl(): String {
        // A missing URL reads as an empty string, which onStartJob treats as nothing to do.
        return this.extras.getString(WEB_URL, "")
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        return try {
            Logger.info("StartWeb Analysis Job")
            params?.let {
                val url = it.getUrl()
                val analysisSettings = it.getAnalysisSettings()
                // Returning true tells the system that work goes on after this method returns.
                // False, given for a missing URL or null params, ends the job at once.
                if (url.isNotEmpty()) {
                    doAsync {
                        analyze(url, analysisSettings) { result ->
                            //Save
                            result?.let {
                                storeResult(it)
                            }
                            // Here it is the JobParameters, not the result. The job is marked done
                            // whether or not a result came back, with no reschedule.
                            jobFinished(it, false)
                        }
                    }
                    true
                } else {
                    false
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true
    }
}
