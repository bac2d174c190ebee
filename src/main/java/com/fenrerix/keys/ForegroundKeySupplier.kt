/*
 * Returns whatever CacheHolder stores under the "foreground" key, possibly null.
 */
package com.fenrerix.keys

import com.fenrerix.crash.CacheHolder

object ForegroundKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return CacheHolder.get("foreground")
    }
}
