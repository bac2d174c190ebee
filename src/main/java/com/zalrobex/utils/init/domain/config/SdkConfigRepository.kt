/*
 * Declares config access and two set-only flags: user enablement and whether the permission prompt
 * was shown.
 */
package com.zalrobex.utils.init.domain.config

interface SdkConfigRepository {
    fun getConfig(): SdkConfig
    fun setEnabledByUser()
    fun isSdkEnabledByUser(): Boolean
    fun setShowPermission()
    fun hasPermissionBeenShown(): Boolean

    companion object {
        /**
         * Names of host-app resources the config is read from.
         */
        const val KEY_WEPLAN_SDK_CLIENT_ID = "WEPLAN_SDK_CLIENT_ID"
        const val KEY_WEPLAN_SDK_CLIENT_SECRET = "WEPLAN_SDK_CLIENT_SECRET"
        const val KEY_WEPLAN_SDK_START_ON_APP_UPDATE = "WEPLAN_SDK_START_ON_APP_UPDATE"
    }
}
