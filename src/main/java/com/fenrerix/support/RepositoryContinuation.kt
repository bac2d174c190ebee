/*
 * Saved state for a suspended ConsentRepository.resolveRepository call. On resume it records the
 * input, sets the label's sign bit and re-enters resolveRepository with a null first argument and
 * itself, so anything kept across the suspension sits in the value, repository and extra fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.fenrerix.support

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RepositoryContinuation(
    val owner: ConsentRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var value: Any? = null
    var repository: ConsentRepository? = null
    var input: Result<Any?> = Result.success(null)
    var extra: Any? = null
    var label: Int = 0

    override fun invokeSuspend(input: Result<Any?>): Any? {
        this.input = input
        label = label or Int.MIN_VALUE
        return owner.resolveRepository(null, this)
    }
}
