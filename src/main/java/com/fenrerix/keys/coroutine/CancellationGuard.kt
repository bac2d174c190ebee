package com.fenrerix.keys.coroutine

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

object CancellationGuard {

    /**
     * Nếu result chứa exception → ensureActive() trong một coroutineScope mới.
     */
    suspend fun <T> checkCancellation(result: Result<T>): Result<T> {
        // Only a failed result triggers the check; success passes straight through.
        result.exceptionOrNull()?.let {
            coroutineScope {
                // Throws CancellationException if the caller was cancelled, so cancellation wins
                // over the wrapped failure.
                ensureActive()
            }
        }
        return result
    }
}
