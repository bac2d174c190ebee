/*
 * Allows data generation only when the host app is not a debug build, as reported by the SDK
 * repository's host info.
 */
package com.zalrobex.sdk.core.repository.sqlite

import android.content.Context
import androidx.annotation.Keep
import com.zalrobex.weplansdk.sdkRepository

@Keep
object SdkDatabaseAvailability {
    private fun Context.isAppHostInRelease(): Boolean {
        return !sdkRepository().getAppHostInfo().isDebugBuild()
    }

    fun canGenerateData(context: Context): Boolean {
        return context.isAppHostInRelease()
    }
}
