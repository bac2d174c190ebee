/*
 * Defines the partner notification modes, each paired with the string used to serialize it.
 */
package com.zalrobex.sdk.profile

enum class PartnerNotification(val serialization: String) {
    None("none"),
    Start("start"),
    Background("background"),
    Coverage("coverage"),
    Throughput("throughput");

    companion object {
        /**
         * Unknown or empty strings yield None.
         */
        fun get(value: String): PartnerNotification =
            values().firstOrNull { it.serialization == value } ?: None
    }
}
