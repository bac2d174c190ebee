/*
 * Carries a suspended ConsentRepository.withSessionLock call across resumption, keeping the mutex,
 * session and pending result in fields. Each resume stores the input, flags the label and
 * re-enters withSessionLock with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import com.fenrerix.session.ConsentSession
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class MutexContinuation(
    val owner: ConsentRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var mutex: Mutex? = null
    var result: Any? = null
    var input: Result<Any?> = Result.success(null)
    var session: ConsentSession? = null
    var label: Int = 0

    override fun invokeSuspend(input: Result<Any?>): Any? {
        this.input = input
        label = label or Int.MIN_VALUE
        return owner.withSessionLock(this)
    }
}
