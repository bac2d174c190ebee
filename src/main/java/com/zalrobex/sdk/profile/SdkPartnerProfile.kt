package com.zalrobex.sdk.profile

/**
 * Every member is a getter returning a fixed value, so each read recomputes it and nothing is
 * cached.
 */
object SdkPartnerProfile {

    // Profile name
    val profileName: String get() = "partnersDefault"

    // Whether the SDK should be initialized in anonymous & local mode, for now it is not enabled
    val isAnonymousLocalModeEnabled: Boolean get() = false

    // Default Partner notification
    val defaultNotification: PartnerNotification get() = PartnerNotification.get("start")

    // SDK can enable location-less mode by modifying this value to true
    val isLocationLessInitEnabled: Boolean get() = false

    // SDK can filter by country by modifying this value to true
    val isCountryIsoListEnabled: Boolean get() = false

    // Limited list of ISO countries
    val limitedCountryIsoList: List<String> get() = "".split(",")

}
