/*
 * Wraps a Deferred as a suspend lambda that ignores its scope and awaits the result.
 */
package com.fenrerix.keys.coroutine.await

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class DeferredAwaitLambdaB<T>(private val deferred: Deferred<T>) : suspend (CoroutineScope) -> T {
    override suspend fun invoke(scope: CoroutineScope): T = deferred.await()
}
