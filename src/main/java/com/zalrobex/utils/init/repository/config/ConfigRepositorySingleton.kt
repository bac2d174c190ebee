/*
 * Holds one repository, created from the first context passed to get; contexts passed in later
 * calls are ignored.
 */
package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfigRepository

internal object ConfigRepositorySingleton {

    private var instance: SdkConfigRepository? = null

    fun get(context: Context): SdkConfigRepository {
        return instance ?: BuildSdkConfigRepository(context).also {
            instance = it
        }
    }
}
