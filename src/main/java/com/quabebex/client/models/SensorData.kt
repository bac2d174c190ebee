/*
 * Serializable record of one device reading: versions, installation id, time, and optional
 * location and cellular details.
 */
package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * With default serializer settings, the capitalized property names become the encoded field names,
 * so renaming one changes the format.
 */
@Serializable
data class SensorData(
    val PartnerId: String?,
    val AndroidVersion: String,
    val AndroidApiVersion: Int,
    val SdkVersion: String,
    val InstallationId: String,
    val SensorTime: String,
    val Latitude: Double?,
    val Longitude: Double?,
    val HorizontalAccuracy: Float?,
    val Altitude: Double?,
    val VerticalAccuracy: Float?,
    val NetworkOverride: String?,
    val CellInfos: List<CustomCellInfo>?,
    val NetworkRegistrationInfo: NetworkRegistrationData?
)
