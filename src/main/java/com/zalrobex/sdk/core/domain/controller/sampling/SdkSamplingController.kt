/*
 * Schedules a recurring background job that briefly starts the SDK and then ends it. scheduleJob
 * replaces any job with the same fixed id, and makes the job periodic only when the database check
 * allows data generation. When the job runs, SdkSampleJobService records the work mode as
 * JobScheduler and tags analytics with it. It then starts the SdkController and posts a 10-second
 * timer whose runnable publishes the End lifecycle event and finishes the job with the stored
 * parameters. onStopJob cancels that timer.
 */
package com.zalrobex.sdk.core.domain.controller.sampling

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.annotation.RequiresApi

import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalyticsDefaultParam
import com.zalrobex.weplansdk.AnalyticsUserProperty
import com.zalrobex.weplansdk.SdkController
import com.zalrobex.weplansdk.SdkControllerLocator
import com.zalrobex.weplansdk.SdkEvents
import com.zalrobex.weplansdk.SdkLifecycleEvent
import com.zalrobex.weplansdk.SdkRepositoryLocator
import com.zalrobex.weplansdk.SdkWorkMode

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object SdkSamplingController {

    fun scheduleJob(context: Context) {
        Logger.Log.info("Start Scheduler")
        val jobId = 27071987
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Cancelling first stops any pending or running instance with the same id, so only one
        // schedule stays active.
        scheduler.cancel(jobId)
        val builder = JobInfo.Builder(jobId, ComponentName(context, SdkSampleJobService::class.java))
            .setPersisted(true)
            .setRequiresCharging(false)
            .setBackoffCriteria(10000, 0) // Retry periodically if it fails.

        // 900000 ms is 15 minutes; when the check fails, no period is set and the job runs once.
        if (SdkDatabaseAvailability.canGenerateData(context)) {
            builder.setPeriodic(900000L)
        }

        scheduler.schedule(builder.build())
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    internal class SdkSampleJobService : JobService() {

        /**
         * Lazy because baseContext is only attached once the service is created, so it is first
         * read inside startLimitedJob.
         */
        private val sdkProvider: SdkController by lazy {
            SdkControllerLocator.get(baseContext)
        }

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * One lazy instance is needed because removeCallbacks in onStopJob matches by identity, so
         * it must be the same object that was posted.
         */
        private val endJobRunnable by lazy {
            Runnable {
                Logger.Log.info("End Limited Job")
                SdkEvents.Lifecycle.detector.publish(SdkLifecycleEvent.End)
                try {
                    jobParameters?.also { params ->
                        jobFinished(params, false)
                    }
                } catch (e: Exception) {
                    Logger.Log.error(e, "Error finishing job")
                }
            }
        }

        /**
         * Set in startLimitedJob so the delayed runnable can finish the job; stays null until the
         * first start.
         */
        private var jobParameters: JobParameters? = null

        private fun startLimitedJob(params: JobParameters?) {
            Logger.Log.info("Start Limited Job")
            jobParameters = params
            // The job ends on its own after a fixed delay
            mainHandler.postDelayed(endJobRunnable, 10000L)
            // The timer is posted before start, so it fires after 10 s whether or not start
            // reports back; onError ends the job at once without asking for a reschedule.
            sdkProvider.start(
                onSuccess = {
                    Logger.Log.info("SdkController started from limited job")
                    SdkEvents.Lifecycle.detector.publish(SdkLifecycleEvent.Start)
                },
                onError = {
                    jobFinished(params, false)
                }
            )
        }

        override fun onNetworkChanged(params: JobParameters) {
            Logger.Log.info("Network Change detected in JOB")
        }

        override fun onStartJob(params: JobParameters?): Boolean {
            Logger.Log.info("Job Started")
            SdkWorkMode.setCurrent(SdkWorkMode.JobScheduler)
            HostReceiver.notifyWorkMode(baseContext, SdkWorkMode.JobScheduler)
            SdkRepositoryLocator.get(this).getAnalyticsRepository().run {
                setDefaultParams {
                    put(AnalyticsDefaultParam.SdkWorkMode, SdkWorkMode.JobScheduler.getValue())
                }
                setUserProperties {
                    put(AnalyticsUserProperty.SdkWorkMode, SdkWorkMode.JobScheduler.getValue())
                }
            }
            startLimitedJob(params)
            // True tells the system the work continues asynchronously, so the job stays active
            // until jobFinished is called.
            return true
        }

        override fun onStopJob(params: JobParameters?): Boolean {
            Logger.Log.info("OnStopJob called")
            try {
                mainHandler.removeCallbacks(endJobRunnable)
            } catch (ex: Exception) {
                Logger.Log.error(ex, "Error trying to remove future job end")
            }
            // True asks the system to reschedule the job after being stopped early.
            return true
        }
    }
}
