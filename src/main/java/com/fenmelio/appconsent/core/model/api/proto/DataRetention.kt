/*
 * Holds serializable retention values: a standard value defaulting to 30, plus string-keyed
 * purpose and special-purpose maps that default to empty.
 */
package com.fenmelio.appconsent.core.model.api.proto

import kotlinx.serialization.Serializable

@Serializable
data class DataRetention(
    val stdRetention: Int = 30,
    val purposes: Map<String, Int> = emptyMap(),
    val specialPurposes: Map<String, Int> = emptyMap()
)
