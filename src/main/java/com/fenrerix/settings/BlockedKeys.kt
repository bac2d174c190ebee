/*
 * Builds one comma-separated string from five values looked up in CacheHolder under fixed names,
 * always in the same order; SyncSettings uses it as its default keys.
 */
package com.fenrerix.settings

import com.fenrerix.crash.CacheHolder

object BlockedKeys {
    fun blockedKeys(): String {
        val permission = CacheHolder.reveal("permission")
        val permissions = CacheHolder.reveal("permissions")
        val remainingVectors = CacheHolder.reveal("remaining_vectors")
        val overrideMeth = CacheHolder.reveal("override_meth")
        val parent = CacheHolder.reveal("parent")
        return listOf(permission, permissions, remainingVectors, overrideMeth, parent).joinToString(",")
    }
}
