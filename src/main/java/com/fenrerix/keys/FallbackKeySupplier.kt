/*
 * Returns whatever CacheHolder stores under the "fallback" key, possibly null.
 */
package com.fenrerix.keys

import com.fenrerix.crash.CacheHolder

object FallbackKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return CacheHolder.get("fallback")
    }
}
