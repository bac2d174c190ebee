/*
 * Returns true when an empty RequestBody can be built through either creation API. Any throw,
 * including one from reading LazyHolder.primaryLazy, yields false.
 */
package com.fenrerix.support.consent

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodyAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        val result: Result<Any?> = try {
            val lazy = LazyHolder.primaryLazy
            // falls back to the older (type, content) overload
            val body = try {
                "".toRequestBody(null)
            } catch (e: Throwable) {
                RequestBody.create(null, "")
            }
            Result.success(body)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A failure makes getOrNull return null, so the result is false.
        return result.getOrNull() != null
    }
}
