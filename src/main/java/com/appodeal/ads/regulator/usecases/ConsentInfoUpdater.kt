/*
 * Wraps the callback-based consent info update in a suspending call that returns Result<Unit>.
 * requestConsentUpdate suspends and passes the app key, debug flag and versions to
 * ConsentManager.requestConsentInfoUpdate. It also passes a callback built on the continuation.
 * onUpdated resumes with success, and onFailed resumes with the ConsentManagerError as a failure.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.consent.ConsentInfoUpdateCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("FunctionName")
class ConsentInfoUpdater(root: ConsentManager, private val contextProvider: ContextProvider) {

    suspend fun requestConsentUpdate(
        appKey: String,
        isDebug: Boolean,
        appKeyVersion: String,
        appVersion: String,
    ): Result<Unit> {
        return suspendCancellableCoroutine { continuation ->
            ConsentManager.requestConsentInfoUpdate(
                ConsentUpdateRequestParametersAsync(
                    appKey,
                    isDebug,
                    appKeyVersion,
                    appVersion
                ) {
                    // The parameters receive this block rather than an activity, so
                    // contextProvider is asked for the resumed activity only when the block is
                    // run.
                    contextProvider.awaitResumedActivity()
                },
                continuation.ConsentUpdateCallback()
            )
        }
    }

    /**
     * Resuming the same continuation twice throws, so only one of these two callbacks may fire for
     * each request.
     */
    private inline fun CancellableContinuation<Result<Unit>>.ConsentUpdateCallback(): ConsentInfoUpdateCallback {
        return object : ConsentInfoUpdateCallback {
            override fun onUpdated() {
                resume(asSuccess(Unit))
            }

            override fun onFailed(consentManagerError: ConsentManagerError) {
                resume(asFailure(consentManagerError))
            }
        }
    }
}
