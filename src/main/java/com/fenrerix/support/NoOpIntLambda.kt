/*
 * Discards its argument after an Int conversion; a non-Number argument makes the cast throw.
 */
package com.fenrerix.support

internal object NoOpIntLambda : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (value as Number).toInt()
    }
}
