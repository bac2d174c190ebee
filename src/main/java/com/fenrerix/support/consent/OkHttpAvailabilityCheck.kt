/*
 * Returns true when an OkHttpClient can be built; catching Throwable also turns class-loading
 * errors into false.
 */
package com.fenrerix.support.consent

import okhttp3.OkHttpClient

object OkHttpAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        val result: Result<Any> = try {
            Result.success(OkHttpClient())
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.isSuccess
    }
}
