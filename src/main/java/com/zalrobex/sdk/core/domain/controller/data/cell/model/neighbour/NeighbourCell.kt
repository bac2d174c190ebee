/*
 * Models a neighbouring radio cell as one of four technology-specific subclasses (NR, LTE, WCDMA,
 * GSM) or a shared unknown singleton. Each pairs an identity with an optional signal of the same
 * technology and an optional connection. The create factory picks the subclass by checking that
 * the identity type matches and that the signal is null or of the same technology. It falls back
 * to UnknownCell otherwise. The companion also turns lists of cells into JSON and back, through a
 * lazily obtained serializer and a list type token.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour

import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.Connection
import com.zalrobex.weplansdk.GsmIdentity
import com.zalrobex.weplansdk.GsmSignal
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.Identity
import com.zalrobex.weplansdk.LteIdentity
import com.zalrobex.weplansdk.LteSignal
import com.zalrobex.weplansdk.NrIdentity
import com.zalrobex.weplansdk.NrSignal
import com.zalrobex.weplansdk.Signal
import com.zalrobex.weplansdk.WcdmaIdentity
import com.zalrobex.weplansdk.WcdmaSignal
import com.google.gson.reflect.TypeToken

/**
 * The constructor is private, so only the subclasses nested here can extend it; the two type
 * parameters tie each subclass's identity to its matching signal class.
 */
sealed class NeighbourCell<CellIdentity : Identity, CellSignal : Signal> private constructor(
    val identity: CellIdentity,
    val signal: CellSignal?,
    private val connection: Connection?
) {
    /**
     * Each subclass returns a fixed CellType, so callers can branch on the technology without type
     * checks.
     */
    abstract val type: CellType

    class NrCell(
        identity: NrIdentity,
        signal: NrSignal?,
        connection: Connection?,
    ) : NeighbourCell<NrIdentity, NrSignal>(identity, signal, connection) {
        override val type: CellType
            get() = CellType.NR
    }

    class LteCell(
        identity: LteIdentity,
        signal: LteSignal?,
        connection: Connection?,
    ) : NeighbourCell<LteIdentity, LteSignal>(identity, signal, connection) {
        override val type: CellType
            get() = CellType.LTE
    }

    class WcdmaCell(
        identity: WcdmaIdentity,
        signal: WcdmaSignal?,
        connection: Connection?,
    ) : NeighbourCell<WcdmaIdentity, WcdmaSignal>(identity, signal, connection) {
        override val type: CellType
            get() = CellType.WCDMA
    }

    class GsmCell(
        identity: GsmIdentity,
        signal: GsmSignal?,
        connection: Connection?
    ) : NeighbourCell<GsmIdentity, GsmSignal>(identity, signal, connection) {
        override val type: CellType
            get() = CellType.GSM
    }

    /**
     * One shared instance holding Identity.Unknown with no signal or connection; create returns it
     * whenever the identity and signal do not form one of the four known pairs.
     */
    object UnknownCell :
        NeighbourCell<Identity.Unknown, Signal>(Identity.Unknown, null, null) {
        override val type: CellType
            get() = CellType.UNKNOWN
    }

    companion object {
        /**
         * Obtained on the first call to parseList or toJson, not when the companion is loaded.
         */
        private val serializer by lazy { GsonFactory.get(NeighbourCell::class.java) }
        /**
         * Carries the generic list type to the serializer so list elements are read and written as
         * NeighbourCell.
         */
        val listTypeToken: TypeToken<List<NeighbourCell<*, *>>> =
            object : TypeToken<List<NeighbourCell<*, *>>>() {}

        @Suppress("UNCHECKED_CAST")
        fun <CellIdentity : Identity, CellSignal : Signal> create(
            identity: CellIdentity,
            signal: CellSignal?,
            connection: Connection? = null
        ): NeighbourCell<CellIdentity, CellSignal> {
            // Branches are tried in order NR, LTE, WCDMA, GSM; for example LteIdentity with a
            // GsmSignal fails the LTE check and every later one, ending in UnknownCell, while a
            // null signal only needs a matching identity.
            return when {
                identity is NrIdentity && (signal == null || signal is NrSignal) -> {
                    // The safe cast passes a null signal on as null; the cast back to the caller's
                    // generic types cannot be checked at runtime, which is why the warning is
                    // suppressed above.
                    NrCell(
                        identity = identity,
                        signal = signal as? NrSignal,
                        connection = connection
                    ) as NeighbourCell<CellIdentity, CellSignal>
                }

                identity is LteIdentity && (signal == null || signal is LteSignal) -> {
                    LteCell(
                        identity = identity,
                        signal = signal as? LteSignal,
                        connection = connection
                    ) as NeighbourCell<CellIdentity, CellSignal>
                }

                identity is WcdmaIdentity && (signal == null || signal is WcdmaSignal) -> {
                    WcdmaCell(
                        identity = identity,
                        signal = signal as? WcdmaSignal,
                        connection = connection
                    ) as NeighbourCell<CellIdentity, CellSignal>
                }

                identity is GsmIdentity && (signal == null || signal is GsmSignal) -> {
                    GsmCell(
                        identity = identity,
                        signal = signal as? GsmSignal,
                        connection = connection
                    ) as NeighbourCell<CellIdentity, CellSignal>
                }

                else -> UnknownCell as NeighbourCell<CellIdentity, CellSignal>
            }
        }

        /**
         * A null string returns an empty list without touching the serializer; otherwise the
         * string is parsed as a list using the list token.
         */
        fun parseList(json: String?): List<NeighbourCell<Identity, Signal>> {
            return json
                ?.let {
                    serializer.fromJson(it, listTypeToken)
                } ?: emptyList()
        }

        fun toJson(deviceList: List<NeighbourCell<Identity, Signal>>): String {
            return serializer.toJson(deviceList, listTypeToken)
        }
    }
}
