/*
 * Holds the saved state of a suspended ConsentRepository.process call. Each resume stores the
 * input, flags the label and calls process again with null and zero arguments and itself, so
 * values that outlive the suspension live in these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MultiArgContinuation(
    val owner: ConsentRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var firstValue: Any? = null
    var input: Result<Any?> = Result.success(null)
    var intermediate: Any? = null
    var label: Int = 0
    var timestamp: Long = 0L
    var storedResult: Any? = null
    var secondValue: Any? = null
    var thirdValue: Any? = null
    var count: Int = 0

    override fun invokeSuspend(input: Result<Any?>): Any? {
        this.input = input
        // Sets the sign bit while keeping the step bits, so label 2 becomes Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return owner.process(null, 0, 0L, null, null, this)
    }
}
