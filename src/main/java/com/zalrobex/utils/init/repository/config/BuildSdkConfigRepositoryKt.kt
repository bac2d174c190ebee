/*
 * Context extensions that send every call to the single repository held by
 * ConfigRepositorySingleton, so callers need no repository reference.
 */
package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfig

fun Context.getSdkConfig(): SdkConfig = ConfigRepositorySingleton.get(this).getConfig()

fun Context.isSdkAllowed(): Boolean = ConfigRepositorySingleton.get(this).isSdkEnabledByUser()

fun Context.allowSdkUsage() = ConfigRepositorySingleton.get(this).setEnabledByUser()

/**
 * Writes the same flag that hasLocationPermissionBeingDenied reads.
 */
fun Context.setLocationPermissionDenied() {
    ConfigRepositorySingleton.get(this).setShowPermission()
}

fun Context.hasLocationPermissionBeingDenied(): Boolean = ConfigRepositorySingleton.get(this).hasPermissionBeenShown()
