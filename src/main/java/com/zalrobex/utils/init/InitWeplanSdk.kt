/*
 * Wraps the WeplanSdk builder and its static calls behind one entry point. Every enable overload
 * ends in the SdkConfig version, which passes the context, client id and client secret to the
 * builder before calling enable. The other members forward listener registration and consent
 * logging, check fine location permission for the running process, and expose account
 * registration.
 */
package com.zalrobex.utils.init

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback

object InitWeplanSdk {

    fun enable(context: Context) {
        enable(context, getSdkConfig(context))
    }

    /**
     * Wraps the raw credentials in an anonymous SdkConfig so they take the same path as a stored
     * configuration.
     */
    fun enable(context: Context, clientId: String, clientSecret: String, startOnUpdate: Boolean) {
        val sdkConfig = object: SdkConfig {
            override val clientId = clientId
            override val clientSecret = clientSecret
            override fun startOnUpdate() = startOnUpdate
        }
        enable(context, sdkConfig)
    }

    /**
     * Sets the context and both credentials on the builder before enable is called on it.
     */
    fun enable(context: Context, sdkConfig: SdkConfig) {
        WeplanSdk
        .withContext(context)
        .withClientId(sdkConfig.clientId)
        .withClientSecret(sdkConfig.clientSecret)
        .enable()
    }

    fun disable(context: Context) {
        WeplanSdk.disable(context)
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.addSdkInitListener(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        WeplanSdk.removeSdkInitListener(callback)
    }

    fun isLocationPermissionEnabled(context: Context) = context.isPermissionEnabled(ACCESS_FINE_LOCATION)

    fun logUserConsentShow(context: Context) {
        WeplanSdk.logUserConsentShow(context)
    }

    fun logUserConsentAllow(context: Context) {
        WeplanSdk.logUserConsentAllow(context)
    }

    /**
     * Builds the account from the SDK's basic info for this context, and answers registration and
     * account id from that object.
     */
    fun getCurrentAccount(context: Context): Weplan.Account {
        val basicInfo = WeplanSdk.Settings.Id(context).getBasicInfo(context)
        return CurrentAccountInfo(basicInfo)
    }

    /**
     * Checks against this process's own pid and uid, so the result reflects what the running app
     * was granted.
     */
    private fun Context.isPermissionEnabled(value: String): Boolean = this.checkPermission(
        value,
        android.os.Process.myPid(),
        android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED

    private class CurrentAccountInfo(private val basicInfo: WeplanSdk.Settings.Id.BasicInfo) : Weplan.Account {
        override fun isRegistered(): Boolean = basicInfo.isRegistered
        override fun getAccountId(): String = basicInfo.accountId
    }
}
