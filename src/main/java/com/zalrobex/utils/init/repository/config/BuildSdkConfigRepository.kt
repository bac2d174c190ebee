/*
 * Backs the repository with host-app resources and a private SharedPreferences file.
 * LazyBuildSdkConfig builds the config once, on the first getConfig call, and reads resources
 * through this class's context extensions. Each flag is cached in a nullable field, where null
 * means not yet read. The first getter loads the flag from preferences and stores the result, and
 * each setter writes both the cache and preferences.
 */
package com.zalrobex.utils.init.repository.config

import android.content.Context
import android.content.SharedPreferences
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.domain.config.SdkConfigRepository
import com.zalrobex.weplansdk.WeplanSdk

internal class BuildSdkConfigRepository(
    internal val context: Context
) : SdkConfigRepository {

    /**
     * Built on first access, so resources are read once per repository instance.
     */
    private val lazyConfig: SdkConfig by lazy {
        LazyBuildSdkConfig(this)
    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("WeplanSDK", Context.MODE_PRIVATE)
    }

    // Resolves a resource of the host app by its name.
    fun Context.getStringResource(name: String): String {
        // getIdentifier returns 0 when no such resource exists, which makes getString throw;
        // LazyBuildSdkConfig catches that.
        val identifier = this.resources.getIdentifier(name, "string", packageName)
        return this.resources.getString(identifier)
    }

    fun Context.getBoolResource(name: String): Boolean {
        val identifier = this.resources.getIdentifier(name, "bool", packageName)
        return this.resources.getBoolean(identifier)
    }

    override fun getConfig(): SdkConfig = lazyConfig

    override fun setEnabledByUser() {
        enabledByUser = true
        // commit writes synchronously, so the flag is on disk before the method returns.
        sharedPreferences.edit().putBoolean(KEY_ENABLED_BY_USER, true).commit()
    }

    private fun hasUserEnabledSdkThroughDialog(): Boolean {
        val enabled = enabledByUser ?: sharedPreferences.getBoolean(KEY_ENABLED_BY_USER, false)
        enabledByUser = enabled
        return enabled
    }

    /**
     * Short-circuits: when the SDK reports itself enabled, the stored flag is not read.
     */
    override fun isSdkEnabledByUser(): Boolean = WeplanSdk.isEnabled(context) || hasUserEnabledSdkThroughDialog()

    override fun setShowPermission() {
        permissionShown = true
        sharedPreferences.edit().putBoolean(KEY_LOCATION_PERMISSION_SHOWN, true).commit()
    }

    override fun hasPermissionBeenShown(): Boolean {
        val shown = permissionShown ?: sharedPreferences.getBoolean(KEY_LOCATION_PERMISSION_SHOWN, false)
        permissionShown = shown
        return shown
    }

    private var enabledByUser: Boolean? = null
    private var permissionShown: Boolean? = null

    companion object {
        private const val KEY_ENABLED_BY_USER = "sdkEnabledByUser"
        private const val KEY_LOCATION_PERMISSION_SHOWN = "sdkLocationPermissionShown"
    }
}
