/*
 * Describes the SDK credentials and start-on-update flag; Default serves as the fallback when
 * nothing is configured.
 */
package com.zalrobex.utils.init.domain.config

interface SdkConfig {

    val clientId: String
    val clientSecret: String
    fun startOnUpdate(): Boolean

    /**
     * Whitespace-only values still count as present.
     */
    fun areCredentialsValid(): Boolean {
        return clientId.isNotEmpty() && clientSecret.isNotEmpty()
    }

    object Default : SdkConfig {
        override val clientId: String = ""
        override val clientSecret: String = ""
        override fun startOnUpdate(): Boolean = false
    }
}
