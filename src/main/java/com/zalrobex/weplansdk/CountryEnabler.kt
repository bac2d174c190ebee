package com.zalrobex.weplansdk

import androidx.annotation.Keep

/**
 * Builder-style contract; each method returns the builder so configuration calls can be chained.
 */
@Keep
interface CountryEnabler {

    /**
     * Disables initializing of SDK if MCC is not in one of:
     * [countryIsoList]
     *
     * @returns: [SdkBuilder]
     */
    fun withLimitedCountries(countryIsoList: List<String>): SdkBuilder

    /**
     * Allows the SDK to be initialized without a country limitation
     *
     * @returns: [SdkBuilder]
     */
    fun withoutLimitedCountries(): SdkBuilder

}
