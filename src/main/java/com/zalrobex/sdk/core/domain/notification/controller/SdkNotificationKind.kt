/*
 * Maps a numeric or enum notification type to one of the SdkNotificationKind variants. Most types
 * map to singleton objects. The custom types build instances from extra data supplied by the
 * caller, and fall back to Background when that data is missing. Custom can also build its own
 * minimum-priority notification on the coverage_analytics channel; tapping it opens that channel's
 * system settings. CustomForeground returns a notification the host provided.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.HostAppState
import com.zalrobex.weplansdk.NotificationIdProvider
import com.zalrobex.weplansdk.PendingIntentFlags
import com.zalrobex.weplansdk.SdkNotificationInfoProvider
import com.zalrobex.weplansdk.SdkNotificationType

@Keep
sealed class SdkNotificationKind(internal val type: SdkNotificationType) {

    companion object {
        /**
         * Converts the raw int through SdkNotificationType.fromValue and delegates to the enum
         * overload with the same extras.
         */
        internal fun get(
            context: Context,
            type: Int,
            notification: Notification? = null,
            notificationId: Int = -1,
            customNotificationInfo: SdkNotificationInfo? = null
        ): SdkNotificationKind {
            return get(
                context,
                SdkNotificationType.fromValue(type),
                notification,
                notificationId,
                customNotificationInfo
            )
        }

        internal fun get(
            context: Context,
            sdkNotificationType: SdkNotificationType,
            notification: Notification? = null,
            notificationId: Int = -1,
            customNotificationInfo: SdkNotificationInfo? = null
        ): SdkNotificationKind {
            // The when is used as an expression without else, so it must cover every
            // SdkNotificationType; a new type needs a branch here.
            return when (sdkNotificationType) {
                SdkNotificationType.None -> None
                SdkNotificationType.Start -> Start
                SdkNotificationType.Background -> Background
                SdkNotificationType.CoverageDefault -> CoverageDefault
                SdkNotificationType.CoverageInfo -> CoverageInfo
                SdkNotificationType.CoverageAdvanced -> AdvancedCoverage

                // Only title and body are copied, and the icon comes from the background info.
                // With no custom info, the result is Background.
                SdkNotificationType.CoverageCustom -> customNotificationInfo?.run {
                    CoverageCustom(
                        title = title,
                        body = body
                    )
                } ?: Background

                SdkNotificationType.Custom -> customNotificationInfo?.run {
                    Custom(context, customNotificationInfo)
                } ?: Background
                // A host notification is used only while the host app is not in the foreground. If
                // the host app is in the foreground or no notification is given, Background is
                // returned. If the caller omits notificationId, it stays -1.
                SdkNotificationType.CustomForeground -> notification?.run {
                    if (HostAppState.isForeground(context)) {
                        Background
                    } else {
                        CustomForeground(notificationId, this)
                    }
                } ?: Background
                SdkNotificationType.Throughput -> Throughput
            }
        }
    }

    object None: SdkNotificationKind(type = SdkNotificationType.None)
    object Start: SdkNotificationKind(type = SdkNotificationType.Start)
    object Background: SdkNotificationKind(type = SdkNotificationType.Background)
    object CoverageDefault : SdkNotificationKind(type = SdkNotificationType.CoverageDefault)
    object CoverageInfo : SdkNotificationKind(type = SdkNotificationType.CoverageInfo)
    object AdvancedCoverage : SdkNotificationKind(type = SdkNotificationType.CoverageAdvanced)

    /**
     * Exposes caller text through SdkNotificationInfoProvider with the background icon; the
     * getters read the constructor values on each access.
     */
    class CoverageCustom(
        private val title: String,
        private val body: String,
    ) : SdkNotificationKind(type = SdkNotificationType.CoverageCustom), SdkNotificationInfoProvider {

        override val sdkNotificationInfo: SdkNotificationInfo = object : SdkNotificationInfo {
            override val iconResourceId: Int
                get() = SdkNotificationInfo.BackgroundNotificationInfo.iconResourceId
            override val title: String
                get() = this@CoverageCustom.title
            override val body: String
                get() = this@CoverageCustom.body
        }
    }

    object Throughput: SdkNotificationKind(type = SdkNotificationType.Throughput)

    class Custom(
        private val context: Context,
        override val sdkNotificationInfo: SdkNotificationInfo
    ) : SdkNotificationKind(type = SdkNotificationType.Custom), NotificationIdProvider, SdkNotificationInfoProvider {

        /**
         * Convenience constructor that wraps a drawable id and two strings in an anonymous
         * SdkNotificationInfo.
         */
        constructor(
            context: Context,
            @DrawableRes iconResource: Int,
            notificationTitle: String,
            notificationBody: String
        ): this(
            context = context,
            sdkNotificationInfo = object : SdkNotificationInfo {
                override val iconResourceId: Int
                    get() = iconResource
                override val title: String
                    get() = notificationTitle
                override val body: String
                    get() = notificationBody
            }
        )

        /**
         * Builds an intent for the system settings screen of this app's coverage_analytics
         * channel, the same channel the notification below is posted on. It is wrapped with its
         * parent stack into a PendingIntent with request code 0, and the result may be null.
         */
        private fun createChannelSettingsIntent(): PendingIntent? {
            val channelSettingsIntent = Intent().run {
                action = "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                putExtra("android.provider.extra.CHANNEL_ID", "coverage_analytics")
                this
            }

            return TaskStackBuilder.create(context).run {

                addNextIntentWithParentStack(channelSettingsIntent)
                this.getPendingIntent(
                    0,
                    PendingIntentFlags.get(context)
                )
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun getAppHostNotification(): Notification {

            // If creating the icon from the supplied resource throws, the background logo is used
            // instead.
            val icon: Icon = try {
                Icon.createWithResource(context, sdkNotificationInfo.iconResourceId) ?: Icon.createWithResource(
                    context,
                    SdkNotificationInfo.BackgroundNotificationInfo.iconResourceId
                )
            } catch (ex: Exception) {
                Icon.createWithResource(
                    context,
                    SdkNotificationInfo.BackgroundNotificationInfo.iconResourceId
                )
            }

            // Posted on coverage_analytics, hidden from the lock screen, with service category and
            // minimum priority.
            val builder: Notification.Builder = Notification.Builder(context, "coverage_analytics").run {
                // The title goes into the summary text and the body into the expanded content
                // title.
                setStyle(
                    Notification.InboxStyle()
                        .setSummaryText(sdkNotificationInfo.title)
                        .setBigContentTitle(sdkNotificationInfo.body)
                )

                setSmallIcon(icon)
            }.setChannelId("coverage_analytics")
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_MIN)
                .setChannelId("coverage_analytics")

            // A tap action is attached only when a PendingIntent was created.
            createChannelSettingsIntent().also {
                if (it != null) {
                    builder.setContentIntent(it)
                }
            }

            // When OSVersionUtils.isGreaterOrEqualThanT() holds, the notification is marked to
            // show immediately instead of possibly being deferred as a foreground-service
            // notification.
            if (OSVersionUtils.isGreaterOrEqualThanT()) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }

            return builder.build()
        }

        /**
         * Same constant for every Custom instance, whatever info it carries.
         */
        override val notificationId: Int
            get() = 27071987
    }

    /**
     * Carries a ready notification and its id from the host; getAppHostNotification returns it
     * unchanged.
     */
    class CustomForeground(
        override val notificationId: Int,
        private val notification: Notification
    ): SdkNotificationKind(type = SdkNotificationType.CustomForeground), NotificationIdProvider {
        fun getAppHostNotification(): Notification {
            return notification
        }
    }
}
