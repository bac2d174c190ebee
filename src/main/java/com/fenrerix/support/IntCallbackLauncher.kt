/*
 * Fires the callback with the argument's Int value on GlobalScope, returning at once without
 * keeping the Job.
 */
package com.fenrerix.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class IntCallbackLauncher(
    val callback: (Int) -> Unit
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // toInt truncates, so 3.9 gives 3; a non-Number argument throws before anything is
        // launched.
        val intValue = (value as Number).toInt()
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(block = IntCallbackLambda(callback, intValue, null) as suspend CoroutineScope.() -> Unit)
    }
}
