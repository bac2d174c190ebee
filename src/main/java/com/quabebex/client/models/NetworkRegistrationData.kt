/*
 * Holds one network registration record as strings and a list; dataSpecificInfo may be null.
 */
package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * DataSpecificRegistrationInfo must also be serializable, or the generated serializer won't
 * compile.
 */
@Serializable
data class NetworkRegistrationData(
    val domain: String,
    val transportType: String,
    val accessNetworkTechnology: String,
    val availableServices: List<String>,
    val dataSpecificInfo: DataSpecificRegistrationInfo?,
    val nrState: String
)
