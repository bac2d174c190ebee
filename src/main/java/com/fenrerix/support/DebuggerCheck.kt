/*
 * Returns, on each call, whether a debugger is attached right now.
 */
package com.fenrerix.support

import android.os.Debug

object DebuggerCheck : () -> Boolean {
    override fun invoke(): Boolean = Debug.isDebuggerConnected()
}
