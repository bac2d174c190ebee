/*
 * Describes the icon, title and body of an SDK notification, with a built-in default.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import androidx.annotation.Keep

import com.zalrobex.sdk.core.R

@Keep
interface SdkNotificationInfo {
    val iconResourceId: Int
    val title: String
    val body: String

    /**
     * Default used in background mode and as the icon fallback for custom kinds.
     */
    object BackgroundNotificationInfo: SdkNotificationInfo {
        override val iconResourceId: Int
            get() = R.drawable.sdk_notification_white_logo
        override val title: String
            get() = "is running in background"
        override val body: String
            get() = ""
    }
}
