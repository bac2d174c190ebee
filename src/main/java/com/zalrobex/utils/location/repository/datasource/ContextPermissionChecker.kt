/*
 * Answers whether the app holds a location permission by asking the application context to check
 * coarse and then fine location for the current process id and uid; either grant is enough.
 */
package com.zalrobex.utils.location.repository.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

class ContextPermissionChecker(private val context: Context) : ClientPermissionChecker {

    /**
     * Fine location api Permission Check Interface
     */
    private fun hasFusedLocationPermission(): Boolean =
        isPermissionGranted(context.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Coarse location api Permission Check Interface
     */
    private fun hasNetworkLocationPermission(): Boolean =
        isPermissionGranted(context.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun isPermissionGranted(context: Context, permission: String?): Boolean =
        permission?.let {
            // Any result other than PERMISSION_GRANTED counts as not granted.
            context.checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        } ?: throw IllegalArgumentException("permission is null")

    /**
     * Coarse is checked first, so the fine check runs only when coarse is denied.
     */
    override fun hasLocationPermission(): Boolean =
        hasNetworkLocationPermission() || hasFusedLocationPermission()
}
