@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspended state of lookupCached between suspension points, for one call at a time.
 */
internal class StringContinuation(
    val owner: ConsentRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * Stores the resumed value and sets the sign bit of label, so lookupCached takes this frame as
     * a resumption and continues from label instead of starting again.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.lookupCached(null, this)
    }
}
