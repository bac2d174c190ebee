package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

/**
 * Standard retention defaults to 30; both String-to-Int maps default to empty when omitted.
 */
@Serializable
data class DataRetentionCore(
    val stdRetention: Int = 30,
    val purposes: Map<String, Int> = emptyMap(),
    val specialPurposes: Map<String, Int> = emptyMap(),
)
