/*
 * Returns whatever CacheHolder stores under the integer key 5, not a string.
 */
package com.fenrerix.keys

object FiveKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return com.fenrerix.crash.CacheHolder.get(5)
    }
}
