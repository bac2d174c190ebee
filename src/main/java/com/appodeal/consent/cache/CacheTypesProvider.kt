/*
 * Returns the six consent cache types as a function object, building a new array in the same fixed
 * order on each call.
 */
package com.appodeal.consent.cache

internal class CacheTypesProvider private constructor() : () -> Array<CacheType> {

    override fun invoke(): Array<CacheType> {
        return arrayOf(
            CacheType.TCString,
            CacheType.NonIABVendors,
            CacheType.NonIABVendorsLastUpdate,
            CacheType.ConsentStatus,
            CacheType.NonIABPurposes,
            CacheType.NonIABPurposesLastUpdate,
        )
    }

    companion object {
        /**
         * Exposed to Java callers as a plain static field.
         */
        @JvmField
        val instance = CacheTypesProvider()
    }
}
