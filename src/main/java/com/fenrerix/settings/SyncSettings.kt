/*
 * Holds sync configuration as an immutable data class. The secondary constructor takes nullable
 * values and fills each null with a fixed default: for example, a null maxRetries becomes 25, and
 * a null keys is built by calling BlockedKeys at construction time. The label has no default and
 * must always be given.
 */
package com.fenrerix.settings

data class SyncSettings(
    val enabled: Boolean,
    val timeoutMs: Long,
    val retryDelayMs: Long,
    val pollIntervalMs: Long,
    val maxRetries: Int,
    val sizeLimit: Long,
    val cacheTtlMs: Long,
    val bufferSize: Long,
    val threadCount: Int,
    val keys: String,
    val label: String
) {
    // Missing values fall back to the defaults below.
    constructor(
        enabled: Boolean?,
        timeoutMs: Long?,
        retryDelayMs: Long?,
        pollIntervalMs: Long?,
        maxRetries: Int?,
        sizeLimit: Long?,
        cacheTtlMs: Long?,
        bufferSize: Long?,
        threadCount: Int?,
        keys: String?,
        label: String
    ) : this(
        enabled ?: true,
        timeoutMs ?: 38834L,
        retryDelayMs ?: 38834L,
        pollIntervalMs ?: 38834L,
        maxRetries ?: 25,
        sizeLimit ?: 5200162L,
        cacheTtlMs ?: 87780195L,
        bufferSize ?: 129520L,
        threadCount ?: 2,
        keys ?: BlockedKeys.blockedKeys(),
        label
    )

    // Uses the default object string form instead of listing the fields.
    override fun toString(): String = super.toString()
}
