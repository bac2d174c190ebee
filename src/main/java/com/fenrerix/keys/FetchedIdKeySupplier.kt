/*
 * Returns whatever CacheHolder stores under the "fetched_id" key, possibly null.
 */
package com.fenrerix.keys

object FetchedIdKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return com.fenrerix.crash.CacheHolder.get("fetched_id")
    }
}
