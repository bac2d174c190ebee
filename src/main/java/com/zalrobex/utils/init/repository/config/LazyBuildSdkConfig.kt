/*
 * Reads the SDK config from host-app resources when constructed, falling back to SdkConfig.Default
 * for each value that is missing or fails to load.
 */
package com.zalrobex.utils.init.repository.config

import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.domain.config.SdkConfigRepository

internal class LazyBuildSdkConfig(
    private val repository: BuildSdkConfigRepository
) : SdkConfig {

    /**
     * A missing resource makes the lookup throw; catching it yields the Default value, so
     * areCredentialsValid returns false.
     */
    override val clientId: String = try {
        with(repository) { context.getStringResource(SdkConfigRepository.KEY_WEPLAN_SDK_CLIENT_ID) }
    } catch (e: Exception) {
        SdkConfig.Default.clientId
    }

    override val clientSecret: String = try {
        with(repository) { context.getStringResource(SdkConfigRepository.KEY_WEPLAN_SDK_CLIENT_SECRET) }
    } catch (e: Exception) {
        SdkConfig.Default.clientSecret
    }

    /**
     * A missing flag resource falls back to false from Default.
     */
    private val autoInitEnabled: Boolean = try {
        with(repository) { context.getBoolResource(SdkConfigRepository.KEY_WEPLAN_SDK_START_ON_APP_UPDATE) }
    } catch (e: Exception) {
        SdkConfig.Default.startOnUpdate()
    }

    override fun startOnUpdate(): Boolean = autoInitEnabled

}
