/*
 * Exposes the calls to Java as static methods, and each one forwards to the object returned by
 * defaultTimeZone(). identifierInvalid runs on the calling thread. The others start the suspend
 * call in GlobalScope.async and return its Deferred, so no caller's scope cancels the work. Any
 * exception is kept until await rethrows it.
 */
package com.fenrerix

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object PurposesTransparency {

    @JvmStatic
    fun identifierInvalid(application: Application) {
        defaultTimeZone().identifierInvalid(application)
    }

    @JvmStatic
    @JvmOverloads
    fun vendorListVersion(
        context: Context, pubPurposesTransparency: Int, specialFeatureOptIns: List<Int>,
        useNonStandardStacks: UseNonStandardStacks? = null
    ): Deferred<PublisherPurposesConsent> {
        return GlobalScope.async {
            defaultTimeZone().vendorListVersion(
                context,
                pubPurposesTransparency,
                specialFeatureOptIns,
                useNonStandardStacks = useNonStandardStacks
            )
        }
    }

    @JvmStatic
    fun numCustomPurposes(context: Context): Deferred<PublisherPurposesConsent> {
        return GlobalScope.async {
            defaultTimeZone().numCustomPurposes(context)
        }
    }

    @JvmStatic
    fun numPubRestriction(context: Context): Deferred<String?> {
        return GlobalScope.async {
            defaultTimeZone().numPubRestriction(context)
        }
    }

    @JvmStatic
    fun vendorMaxVendorId(context: Context): Deferred<Int?> {
        return GlobalScope.async {
            defaultTimeZone().vendorMaxVendorId(context)
        }
    }
}
