package com.quabebex.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx.serialization encodes each subclass polymorphically with a
 * type discriminator carrying its SerialName; renaming a SerialName breaks decoding of previously
 * stored or sent data.
 */
@Serializable
sealed class CustomCellInfo {
    abstract val IsRegistered: Boolean
    /**
     * Nullable; a null here is serialized rather than replaced by a default.
     */
    abstract val CellConnectionStatus: Int?

    @Serializable
    @SerialName("Gsm")
    data class Gsm(
        override val IsRegistered: Boolean,
        override val CellConnectionStatus: Int?,
        val Details: GsmDetails
    ) : CustomCellInfo()

    /**
     * Every subclass repeats the two shared fields and adds its own Details type.
     */
    @Serializable
    @SerialName("Lte")
    data class Lte(
        override val IsRegistered: Boolean,
        override val CellConnectionStatus: Int?,
        val Details: LteDetails
    ) : CustomCellInfo()

    @Serializable
    @SerialName("Nr")
    data class Nr(
        override val IsRegistered: Boolean,
        override val CellConnectionStatus: Int?,
        val Details: NrDetails
    ) : CustomCellInfo()

    @Serializable
    @SerialName("Wcdma")
    data class Wcdma(
        override val IsRegistered: Boolean,
        override val CellConnectionStatus: Int?,
        val Details: WcdmaDetails
    ) : CustomCellInfo()
}
