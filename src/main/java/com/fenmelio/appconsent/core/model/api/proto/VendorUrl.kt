/*
 * Holds two optional serializable strings, each null when missing from the decoded input.
 */
package com.fenmelio.appconsent.core.model.api.proto

import kotlinx.serialization.Serializable

@Serializable
data class VendorUrl(
    val privacy: String? = null,
    val legIntClaim: String? = null
)
