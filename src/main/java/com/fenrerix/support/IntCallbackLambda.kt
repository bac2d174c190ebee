/*
 * Wraps an Int callback as a one-step suspend lambda. invoke builds a fresh copy through create
 * and runs it at once, and invokeSuspend fires the callback without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import kotlinx.coroutines.CoroutineScope
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class IntCallbackLambda(
    val callback: (Int) -> Unit,
    val value: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(scope: Any?, completion: Continuation<*>): Continuation<Unit> =
        IntCallbackLambda(callback, value, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as IntCallbackLambda).invokeSuspend(Result.success(Unit))

    /**
     * A failed resume rethrows here before the callback runs; otherwise the callback runs and
     * returning Unit finishes the coroutine in a single step.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        callback(value)
        return Unit
    }
}
