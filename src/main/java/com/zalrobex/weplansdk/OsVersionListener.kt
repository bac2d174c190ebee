package com.zalrobex.weplansdk

import androidx.annotation.Keep

/**
 * Also exposes listener toggles inherited from ListenerEnabler; both methods return the builder
 * for chaining.
 */
@Keep
interface OsVersionListener : ListenerEnabler {

    /**
     * Disables the sdk initialization on Android Oreo
     *
     * @returns: [SdkBuilder]
     */
    fun withoutAndroidOreo(): SdkBuilder

    /**
     * Enables the sdk initialization on Android Oreo
     *
     * @returns: [SdkBuilder]
     */
    fun allowingAndroidOreo(): SdkBuilder

}
