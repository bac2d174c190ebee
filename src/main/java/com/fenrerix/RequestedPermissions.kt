/*
 * Contract for consent results and lookups: every call except identifierInvalid suspends, and both
 * calls that return PublisherPurposesConsent take an optional tag that defaults to null.
 */
package com.fenrerix

import android.app.Application
import android.content.Context

interface RequestedPermissions {
    /**
     * These default arguments apply to every implementation, because Kotlin overrides may not
     * redeclare them.
     */
    suspend fun vendorListVersion(
        context: Context, pubPurposesTransparency: Int, specialFeatureOptIns: List<Int>,
        tag: String? = null,
        useNonStandardStacks: UseNonStandardStacks? = null
    ): PublisherPurposesConsent

    suspend fun vendorMaxVendorId(context: Context): Int?

    fun identifierInvalid(application: Application)

    suspend fun numPubRestriction(context: Context): String?

    suspend fun numCustomPurposes(
        context: Context,
        tag: String? = null
    ): PublisherPurposesConsent

    suspend fun isServiceSpecific(context: Context): Boolean

}
