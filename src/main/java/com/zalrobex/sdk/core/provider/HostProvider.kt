/*
 * Runs SDK start-up from a content provider's onCreate, which the platform calls when the app
 * process starts. It first initialises the date utilities, then hands three steps to doAsync. The
 * first schedules the periodic heartbeat job that HeartbeatProvider.HeartbeatJobService handles.
 * The second notifies SdkReceiver that the SDK is enabled, when auto-initialisation is allowed and
 * the notification kind is not a custom foreground one. The third syncs the SDK work mode. Each
 * step has its own try block, so one failure still lets the later steps run.
 */
package com.zalrobex.sdk.core.provider

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.NotificationKindRepository
import com.zalrobex.weplansdk.SdkAutoInitPolicy

/**
 * Suppresses lint's API-level check; the Lollipop-only scheduleHeartbeatJob is reached only after
 * the OSVersionUtils check.
 */
@SuppressLint("NewApi")
class HostProvider : ContentProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return Uri.parse("")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun onCreate(): Boolean {
        Logger.Log.info("HostProvider Start")
        // apply returns the context, so the elvis log runs only when context is null.
        context?.apply {
            try {
                WeplanDateUtils.init(this)
            } catch (e: Exception) {
                Logger.Log.error(e, "Error initializing WeplanDateUtils")
            }
            // The three steps run in order within one block: the heartbeat job is scheduled first,
            // then the auto-init decision is made, then the work mode is synced.
            this@HostProvider.doAsync {
                try {
                    if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                        scheduleHeartbeatJob()
                    }
                } catch (e:Exception) {
                    Logger.Log.error(e, "Error trying to configure heartbeat")
                }

                try {
                    // Both the policy check and the foreground check must pass. If either refuses,
                    // the same message is logged and notifySdkEnabled is skipped.
                    if (SdkAutoInitPolicy.canAutoInit(this@apply, true)) {
                        if (!isCustomForeground()) {
                            SdkReceiver.notifySdkEnabled(this@apply)
                            Logger.Log.info("Notify sdk Enable from SdkProvider")
                        } else {
                            Logger.Log.info("Not autoinitializing sdk because conditions are not met")
                        }
                    } else {
                        Logger.Log.info("Not autoinitializing sdk because conditions are not met")
                    }
                } catch (e: Exception) {
                    Logger.Log.error(e, "Error initializing SDK")
                }

                try {
                    // This runs whether or not auto-init happened, so the work mode is synced on
                    // every start that reaches this block.
                    SdkReceiver.syncSdkWorkMode(this@apply)
                } catch (e: Exception) {
                    Logger.Log.error(e, "Error syncing SdkWorkMode")
                }
            }

        } ?: Logger.Log.info("HostProvider doesn't has valid context")

        Logger.Log.info("HostProvider End")
        // Returns true even without a context or after failed steps.
        return true
    }

    override fun getType(uri: Uri): String {
        return "host"
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun Context.scheduleHeartbeatJob() {
        Logger.Log.info("Start Scheduler")
        (this.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).apply {
            // Cancelling the fixed id first clears any job left from an earlier start, including a
            // persisted one, so each start leaves a single heartbeat job.
            cancel(HEARTBEAT_JOB_ID)
            // 4 hours × 60 × 60 × 1000 gives 14,400,000 ms. With the 12-hour ban in
            // HeartbeatJobService, roughly one run in three actually sends.
            val periodicInterval = HEARTBEAT_PERIODIC_INTERVAL_IN_HOUR * 60 * 60 * 1000
            // The job is persisted across device reboots, waits for any network connection and
            // does not require charging.
            schedule(
                JobInfo.Builder(
                    HEARTBEAT_JOB_ID,
                    ComponentName(this@scheduleHeartbeatJob, HeartbeatProvider.HeartbeatJobService::class.java)
                )
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .setRequiresCharging(false)
                    .setBackoffCriteria(10000L, JobInfo.BACKOFF_POLICY_LINEAR)
                    .setPeriodic(periodicInterval)
                    .build()
            )
        }

    }

    private fun Context.isCustomForeground(): Boolean {
        val notificationKind = NotificationKindRepository.get(this)
        // True only when the stored notification kind is SdkNotificationKind.CustomForeground; in
        // that case onCreate does not auto-enable the SDK.
        return notificationKind.getNotificationKind() is SdkNotificationKind.CustomForeground
    }

    private companion object {
        const val HEARTBEAT_PERIODIC_INTERVAL_IN_HOUR: Long = 4
        /**
         * The same id is used for cancel and schedule, so each reschedule targets the same job.
         */
        const val HEARTBEAT_JOB_ID = 87727
    }
}
