/*
 * Turns the callback-based consent form load into a suspending call that returns a Result.
 * loadConsentForm suspends and starts ConsentManager.load with two listeners built on the same
 * continuation. Whichever listener fires resumes the coroutine, with a success holding the form or
 * a failure holding the error.
 */
package com.appodeal.ads.regulator.usecases

import android.content.Context
import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.asSuccess
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("FunctionName")
class ConsentFormLoader(root: ConsentManager) {

    suspend fun loadConsentForm(context: Context): Result<ConsentForm> {
        // No cancellation handler is registered here, so cancelling the coroutine does not stop
        // the load itself.
        return suspendCancellableCoroutine { continuation ->
            ConsentManager.load(
                context,
                continuation.ConsentFormLoadSuccessCallback(),
                continuation.ConsentFormLoadFailureCallback()
            )
        }
    }

    private inline fun CancellableContinuation<Result<ConsentForm>>.ConsentFormLoadFailureCallback() =
        OnConsentFormLoadFailureListener { consentManagerError ->
            resume(asFailure(consentManagerError))
        }

    @Suppress("FunctionName")
    private inline fun CancellableContinuation<Result<ConsentForm>>.ConsentFormLoadSuccessCallback() =
        OnConsentFormLoadSuccessListener { consentForm ->
            resume(asSuccess(consentForm))
        }
}
