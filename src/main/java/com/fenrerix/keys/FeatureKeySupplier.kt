/*
 * Returns whatever CacheHolder stores under the "feature" key, possibly null.
 */
package com.fenrerix.keys

import com.fenrerix.crash.CacheHolder

object FeatureKeySupplier : () -> Any? {
    override fun invoke(): Any? {
        return CacheHolder.get("feature")
    }
}
