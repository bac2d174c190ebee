/*
 * Adapts ConsentChecker and the request classes to the RequestedPermissions interface. The two
 * flag methods compute an allowed flag and pass it to ConsentChecker. The two fetch methods run a
 * request only when neither debug mode nor a consent-not-needed state blocks it, then map the
 * outcome to a PublisherPurposesConsent subtype.
 */
package com.fenrerix.consent

import android.app.Application
import android.content.Context
import com.fenrerix.CustomPurposesBitfield
import com.fenrerix.PubPurposesConsent
import com.fenrerix.PublisherPurposesConsent
import com.fenrerix.RequestedPermissions
import com.fenrerix.UseNonStandardStacks
import com.fenrerix.crash.StaleStateException
import com.fenrerix.crash.marker.FailureResult
import com.fenrerix.dao3.SuccessResult2
import com.fenrerix.dao3.runtime.debug.checks.DebugChecks
import com.fenrerix.support.pending.errors.PipelineStateException
import com.fenrerix.support.arguments.ConsentChecker
import com.fenrerix.support.arguments.ConsentFetchRequest
import com.fenrerix.support.arguments.VendorListRequest

internal object ConsentManager2 : RequestedPermissions {

    override fun identifierInvalid(application: Application?) {
        // Only touches ConsentChecker so that it is initialised.
        @Suppress("UNUSED_VARIABLE")
        val checker = ConsentChecker
    }

    override suspend fun isServiceSpecific(context: Context?) = ConsentChecker.consentStatus(context)

    override suspend fun vendorMaxVendorId(context: Context?): Boolean {
        // Evaluates left to right and stops at the first true, so isConsentNeeded runs only when
        // both debug checks are false; a debug build yields true whatever the consent state.
        val allowed = DebugChecks.isDebugBuild() || ConsentChecker.debugEnabled ||
            !ConsentChecker.isConsentNeeded(context)
        return ConsentChecker.maxVendorId(context, allowed)
    }

    override suspend fun vendorListVersion(
        context: Context?,
        i: Int,
        list: List<*>?,
        s: String?,
        stacks: UseNonStandardStacks?,
    ): PublisherPurposesConsent? {
        // With null stacks this callback does nothing.
        val onPlatform: (Int) -> Unit = { platform -> stacks?.supportedPlatform(platform) }
        val attempt = VendorListRequest(i, context, s, list, null, onPlatform)
        // debugEnabled is checked first, so debug mode gives PipelineStateException even when
        // consent is not needed; only the else branch invokes the request.
        val result = when {
            ConsentChecker.debugEnabled -> FailureResult(PipelineStateException())
            !ConsentChecker.isConsentNeeded(context) -> FailureResult(StaleStateException())
            else -> attempt()
        }
        // Success keeps only the payload's two purpose fields, and any failure, including both
        // gate exceptions, becomes CustomPurposesBitfield, so this returns non-null on both paths.
        return when (result) {
            is SuccessResult2 -> PubPurposesConsent(result.payload.pubPurposes, result.payload.customPurposes)
            is FailureResult -> CustomPurposesBitfield(result.cause)
        }
    }

    override suspend fun numCustomPurposes(context: Context?, s: String?): PublisherPurposesConsent? {
        // Same gate and order as vendorListVersion.
        val result = when {
            ConsentChecker.debugEnabled -> FailureResult(PipelineStateException())
            !ConsentChecker.isConsentNeeded(context) -> FailureResult(StaleStateException())
            else -> ConsentFetchRequest(context, s, null).invoke()
        }
        return when (result) {
            is SuccessResult2 -> PubPurposesConsent(result.payload.pubPurposes, result.payload.customPurposes)
            is FailureResult -> CustomPurposesBitfield(result.cause)
        }
    }

    override suspend fun numPubRestriction(context: Context?): Boolean {
        // Same allowed flag as vendorMaxVendorId.
        val allowed = DebugChecks.isDebugBuild() || ConsentChecker.debugEnabled || !ConsentChecker.isConsentNeeded(context)
        return ConsentChecker.pubRestriction(context, allowed)
    }
}
