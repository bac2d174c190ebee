/*
 * Returns whatever CacheHolder stores under the "byte_order" key, possibly null.
 */
package com.fenrerix.keys

import com.fenrerix.crash.CacheHolder

object ByteOrderKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return CacheHolder.get("byte_order")
    }
}
