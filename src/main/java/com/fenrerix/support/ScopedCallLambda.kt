/*
 * Adapts a (session, event) suspend call into ConsentRepository.runScoped. invoke makes a fresh
 * copy holding the arguments and starts it. Step 0 hands the event and a ScopedSessionBlock over
 * the session to runScoped, and step 1 returns whatever a later resume delivers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import com.fenrerix.settings.core.model.event.UpdateEvent
import com.fenrerix.session.ConsentSession
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ScopedCallLambda(
    val owner: ConsentRepository,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<ConsentSession, UpdateEvent, Continuation<Any?>, Any?> {

    var session: ConsentSession? = null
    var label: Int = 0
    var event: UpdateEvent? = null

    /**
     * Creating a new instance per call keeps separate invocations from sharing session, event or
     * label.
     */
    override fun invoke(session: ConsentSession, event: UpdateEvent, completion: Continuation<Any?>): Any? {
        val lambda = ScopedCallLambda(owner, completion)
        lambda.session = session
        lambda.event = event
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                result.getOrThrow()
                val session = this.session!!
                val event = this.event!!
                this.session = null
                // The label is set before the call so that a later resume takes branch 1. If
                // runScoped returns "x" directly, "x" is returned at once instead.
                label = 1
                val out = owner.runScoped(event, ScopedSessionBlock(owner, session, null), this)
                if (out === COROUTINE_SUSPENDED) return out
                out
            }
            1 -> {
                val last = result.getOrThrow()
                last
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
