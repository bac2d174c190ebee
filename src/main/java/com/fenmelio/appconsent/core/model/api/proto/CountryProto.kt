/*
 * Country code plus GDPR flag; defaults cover fields absent during deserialization.
 */
package com.fenmelio.appconsent.core.model.api.proto

import kotlinx.serialization.Serializable

@Serializable
data class CountryProto(
    val code: String = "",
    val gdpr: Boolean = false
)
