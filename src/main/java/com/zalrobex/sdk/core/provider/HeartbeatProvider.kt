/*
 * Hosts a content provider that serves no data and is used to run start-up work, plus a job
 * service that sends a rate-limited heartbeat. onCreate bootstraps the SDK and the date utilities,
 * then initialises Firebase with performance collection turned off. HeartbeatJobService reads the
 * last-sent timestamp from the SDK preferences inside doAsync. If 12 hours have passed, it records
 * the current time. Then, on the UI thread, it either sends the heartbeat or finishes at once.
 * Each branch calls jobFinished with false, so further runs come only from the periodic schedule.
 */
package com.zalrobex.sdk.core.provider

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.HeartbeatSender
import com.zalrobex.weplansdk.SdkBootstrapper
import com.zalrobex.weplansdk.SdkMode
import com.zalrobex.weplansdk.SdkRepositoryLocator
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance

class HeartbeatProvider: ContentProvider() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class HeartbeatJobService: JobService() {

        /**
         * Returning true tells the system the work goes on elsewhere, so the job stays active
         * until one of the branches below calls jobFinished.
         */
        override fun onStartJob(params: JobParameters?): Boolean {
            Logger.Log.info("Starting Heartbeat Job")
            doAsync {
                // This stays false if reading or writing the preference throws, so a preferences
                // failure ends the job without sending.
                var sendAnalytics = false
                try {
                    Logger.Log.info("Settings sendAnalytics flag")
                    val repositoryLocator = SdkRepositoryLocator.get(applicationContext)
                    val repository = repositoryLocator.getPreferencesManager()
                    // Heartbeat is sent at most once every 12 hours
                    val banTime = WeplanDate(repository.getLongPreference(HEARTBEAT_SENT_LAST_TIMESTAMP, 0L)).plusHours(12)
                    if(banTime.isBeforeNow()) {
                        // The time is stored before the send is attempted, so the 12-hour window
                        // counts from when the heartbeat was chosen to go.
                        repository.saveLongPreference(HEARTBEAT_SENT_LAST_TIMESTAMP, WeplanDateUtils.nowMillis())
                        sendAnalytics = true
                    } else {
                        Logger.Log.info("Skipping heartbeat")
                    }
                }catch (ex: Exception) {
                    // Ignore
                }

                // HeartbeatSender is only initialised and called here, after the preference step
                // has set the flag.
                uiThread {
                    try {
                        if(sendAnalytics) {
                            Logger.Log.info("Init Analytics")
                            HeartbeatSender.init(applicationContext)
                            // The job ends inside this callback, so it stays active until
                            // HeartbeatSender invokes it.
                            HeartbeatSender.send(applicationContext) {
                                Logger.Log.info("Finishing Job after sending analytics")
                                jobFinished(params, false)
                            }
                        } else {
                            Logger.Log.info("Finishing Job not sending analytics (banTime)")
                            jobFinished(params, false)
                        }
                    } catch(e: Exception) {
                        Logger.Log.error(e, "Finishing Job after exception")
                        jobFinished(params, false)
                    }
                }
            }
            return true
        }

        override fun onStopJob(params: JobParameters?): Boolean {
            // Returning false means a job stopped by the system is not rescheduled.
            return false
        }
    }

    private companion object {
        private const val HEARTBEAT_SENT_LAST_TIMESTAMP = "heartbeat_last_timestamp"
    }

    /**
     * The provider exposes no data: insert, query, delete and update return fixed values (an empty
     * Uri, null, or -1) and touch no storage.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return Uri.parse("")
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    /**
     * The platform calls this on the main thread when the app process starts, so the setup below
     * happens without the host app calling into the SDK.
     */
    override fun onCreate(): Boolean {
        Logger.Log.info("HeartbeatProvider Start")
        // apply returns the context itself, so the elvis log below runs only when context is null.
        context?.apply {
            SdkBootstrapper.initialize(this)
            // The date utilities and Firebase each have their own try block, so a failure in one
            // does not skip the other. SdkBootstrapper.initialize sits outside them, so its
            // exceptions leave onCreate.
            try {
                WeplanDateUtils.init(this)
            } catch (e: Exception) {
                Logger.Log.error(e, "Error initializing WeplanDateUtils")
            }
            try {
                // Firebase is initialised with the options chosen by the current SdkMode, and
                // performance collection is then disabled.
                FirebaseApp.initializeApp(this, SdkMode.get().getFirebaseOptions(this))
                FirebasePerformance.getInstance().isPerformanceCollectionEnabled = false
            } catch (ex: Exception) {
                // Ignore
            }
        } ?: Logger.Log.info("HeartbeatProvider doesn't has valid context")

        Logger.Log.info("HeartbeatProvider End")
        // Returns true, which reports the provider as loaded even when context was null or a step
        // failed.
        return true
    }

    override fun getType(uri: Uri): String {
        return "heartbeat"
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return -1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return -1
    }
}
