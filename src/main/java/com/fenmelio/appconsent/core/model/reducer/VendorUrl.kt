/*
 * Serializable vendor record of privacy and legIntClaim strings, both defaulting to empty.
 */
package com.fenmelio.appconsent.core.model.reducer

import kotlinx.serialization.Serializable

@Serializable
public data class VendorUrl(
    val privacy: String = "",
    val legIntClaim: String = ""
)
