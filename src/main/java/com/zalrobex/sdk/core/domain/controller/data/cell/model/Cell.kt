/*
 * Models a serving cell reading as one sealed subclass per radio technology. Each subclass pairs
 * an identity with an optional signal of the matching kind and a connection. The companion's
 * create picks the subclass from the identity and signal types. The same companion holds one
 * lazily built GsonSerializer, which reads and writes both single cells and lists. Each subclass
 * reports its CellRat and can turn itself into a NeighbourCell that keeps only a few identity and
 * signal fields, gated on the OS version. A separate signalStrength can be set after construction
 * and does not affect the constructor signal.
 */
package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CdmaIdentity
import com.zalrobex.weplansdk.CdmaNeighbourIdentity
import com.zalrobex.weplansdk.CdmaNeighbourSignal
import com.zalrobex.weplansdk.CdmaSignal
import com.zalrobex.weplansdk.CellConnection
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellRat
import com.zalrobex.weplansdk.GsmIdentity
import com.zalrobex.weplansdk.GsmNeighbourIdentity
import com.zalrobex.weplansdk.GsmNeighbourSignal
import com.zalrobex.weplansdk.GsmSignal
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.GsonSerializer
import com.zalrobex.weplansdk.LteIdentity
import com.zalrobex.weplansdk.LteNeighbourIdentity
import com.zalrobex.weplansdk.LteNeighbourSignal
import com.zalrobex.weplansdk.LteSignal
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.NrIdentity
import com.zalrobex.weplansdk.NrNeighbourIdentity
import com.zalrobex.weplansdk.NrNeighbourSignal
import com.zalrobex.weplansdk.NrSignal
import com.zalrobex.weplansdk.WcdmaIdentity
import com.zalrobex.weplansdk.WcdmaNeighbourIdentity
import com.zalrobex.weplansdk.WcdmaNeighbourSignal
import com.zalrobex.weplansdk.WcdmaSignal
import com.google.gson.reflect.TypeToken
import kotlin.Lazy

/**
 * Only the identity is required; the signal and the connection may be null. getConnection puts
 * CellConnection.Unknown in place of a null connection, and getDate reads through it.
 */
sealed class Cell<IDENTITY : CellIdentity, SIGNAL : NetworkType>(
    private val identity: IDENTITY,
    private val signal: SIGNAL?,
    private val connection: CellConnection?
) : CellData {

    companion object {
        /**
         * This is built on first use for the Cell base class. The delegated Serializer below reads
         * it, so every single-cell and list conversion shares one instance.
         */
        private val serializerLazy: Lazy<GsonSerializer<Cell<*, *>>> = lazy {
            GsonFactory.createSerializer(Cell::class.java)
        }

        private val Serializer: GsonSerializer<Cell<*, *>> by serializerLazy

        // Picks the cell type matching the identity; a signal of another type falls back to UnknownCell
        fun create(identity: CellIdentity,
                   signal: NetworkType?,
                   connection: CellConnection = CellConnection.Unknown
        ): Cell<CellIdentity, NetworkType> {
            // The branches are checked in order, and each one needs the signal to be null or of
            // the identity's own kind. For example, an LteIdentity with a null signal gives an
            // LteCell with no signal. An LteIdentity with an NrSignal matches no branch, so the
            // result is the shared UnknownCell and the given identity and connection are dropped.
            // The casts only widen the generic type for callers.
            return when {
                (identity is NrIdentity) && (signal == null || signal is NrSignal) -> {
                    NrCell(identity, signal as NrSignal?, connection) as Cell<CellIdentity, NetworkType>
                }
                (identity is LteIdentity) && (signal == null || signal is LteSignal) -> {
                    LteCell(identity, signal as LteSignal?, connection) as Cell<CellIdentity, NetworkType>
                }
                (identity is WcdmaIdentity) && (signal == null || signal is WcdmaSignal) -> {
                    WcdmaCell(identity, signal as WcdmaSignal?, connection) as Cell<CellIdentity, NetworkType>
                }
                (identity is GsmIdentity) && (signal == null || signal is GsmSignal) -> {
                    GsmCell(identity, signal as GsmSignal?, connection) as Cell<CellIdentity, NetworkType>
                }
                (identity is CdmaIdentity) && (signal == null || signal is CdmaSignal) -> {
                    CdmaCell(identity, signal as CdmaSignal?, connection) as Cell<CellIdentity, NetworkType>
                }
                else -> UnknownCell
            }
        }

        /**
         * A null string returns null without touching the serializer. Otherwise the decoded value
         * is cast to the widened cell type.
         */
        fun fromJson(jsonString : String?) : Cell<CellIdentity, NetworkType>? {
            return jsonString?.run {
                Serializer.deserialize(jsonString) as Cell<CellIdentity, NetworkType>?
            }
        }

        /**
         * One token for List<Cell<*,*>> is made once and reused by both list methods, so the
         * element type given to the serializer is always the Cell base class.
         */
        private val listTypeToken = object : TypeToken<List<Cell<*,*>>>(){}

        fun toJson(list: List<Cell<CellIdentity, NetworkType>>): String {
            return Serializer.serializeList(list, listTypeToken)
        }

        /**
         * A null input and a null decoded list both come back as an empty list, so this method
         * never returns null.
         */
        fun fromJsonList(json: String?) : List<Cell<CellIdentity, NetworkType>> {
            return json?.run {
                @Suppress("UNCHECKED_CAST")
                Serializer.deserializeList(json, listTypeToken) as List<Cell<CellIdentity, NetworkType>>?
            } ?: listOf()
        }
    }

    /**
     * This is kept apart from the constructor signal. getSignal always returns the constructor
     * value, while getSignalStrength returns only what setSignalStrength stored, and null until it
     * is called.
     */
    private var signalStrength: NetworkType? = null

    fun setSignalStrength(cellSignalStrength: NetworkType) {
        this.signalStrength = cellSignalStrength
    }

    abstract fun getRat(): CellRat

    /**
     * The id comes from the identity the cell was built with. For UnknownCell that identity is
     * CellIdentity.Unknown.
     */
    override fun getCellId(): Long = getIdentity().getCellId()

    override fun getSignal(): SIGNAL? = signal

    abstract fun toNeighbourCell(): NeighbourCell<*, *>?

    override fun getIdentity(): IDENTITY = identity

    override fun getDate(): WeplanDate {
        return getConnection().getDate()
    }

    /**
     * A null connection falls back to CellConnection.Unknown, so callers of this method and of
     * getDate never get null.
     */
    fun getConnection(): CellConnection {
        return connection ?: CellConnection.Unknown
    }

    open fun getSignalStrength(): NetworkType? {
        return signalStrength
    }

    /**
     * This is open for subclasses. By default it writes with the same shared serializer that
     * fromJson and the list methods use.
     */
    open fun serialize(): String {
        return Serializer.serialize(this)
    }

    class NrCell(identity: NrIdentity,
                 signal: NrSignal?,
                 connection: CellConnection
    ) : Cell<NrIdentity, NrSignal>(identity, signal, connection) {

        override fun getRat(): CellRat {
            return CellRat.NR
        }

        /**
         * On Q or later this builds a neighbour. Below Q it returns null.
         */
        override fun toNeighbourCell(): NeighbourCell<NrNeighbourIdentity, NrNeighbourSignal>? {
            return when {
                OSVersionUtils.isGreaterOrEqualThanQ() -> {
                    // The identity keeps only NR-ARFCN and PCI. When a signal exists, it keeps
                    // SS-RSRP, SS-RSRQ and SS-SINR; with no signal, the neighbour's signal is
                    // null. The connection is carried over as is.
                    NeighbourCell.NrCell(
                        identity = NrCellIdentity(getIdentity().getNrArfcn(), getIdentity().getPci()),
                        signal = getSignal()?.let { nrSignal ->
                            NrCellSignal(
                                ssRsrp = nrSignal.getSsRsrp(),
                                ssRsrq = nrSignal.getSsRsrq(),
                                ssSinR = nrSignal.getSsSinr()
                            )
                        },
                        connection = getConnection()
                    )
                }

                else -> {
                    null
                }
            }
        }

        /**
         * This holds the two ints copied at conversion time, so the neighbour does not keep a
         * reference to the full NrIdentity.
         */
        private class NrCellIdentity(private val nrArfcn: Int,
                                     private val pci: Int
        ) : NrNeighbourIdentity {
            override fun getPci(): Int {
                return pci
            }

            override fun getNrArfcn(): Int {
                return nrArfcn
            }
        }

        /**
         * The three SS values are copied when the neighbour is built, so later changes to the
         * serving signal do not reach it.
         */
        private class NrCellSignal(private val ssRsrp: Int,
                                   private val ssRsrq: Int,
                                   private val ssSinR: Int
        ): NrNeighbourSignal {

            override fun getSsRsrp(): Int = ssRsrp

            override fun getSsRsrq(): Int = ssRsrq

            override fun getSsSinr(): Int = ssSinR

        }
    }

    class LteCell(identity: LteIdentity,
                  signal: LteSignal?,
                  connection: CellConnection
    ) : Cell<LteIdentity, LteSignal>(identity, signal, connection) {

        override fun getRat(): CellRat {
            return CellRat.LTE
        }

        /**
         * Needs Nougat or later; below that it returns null.
         */
        override fun toNeighbourCell(): NeighbourCell<LteNeighbourIdentity, LteNeighbourSignal>? {
            return when {
                OSVersionUtils.isGreaterOrEqualThanNougat() -> {
                    // The arguments follow LteCellIdentity's constructor order, PCI first and then
                    // EARFCN. RSSI, RSRP and RSRQ are copied only when a signal is present.
                    NeighbourCell.LteCell(
                        identity = LteCellIdentity(getIdentity().getPci(), getIdentity().getEarfcn()),
                        signal = getSignal()?.let { lteSignal ->
                            LteCellSignal(
                                rssi = lteSignal.getRssi(),
                                rsrp = lteSignal.getRsrp(),
                                rsrq = lteSignal.getRsrq()
                            )
                        },
                        connection = getConnection()
                    )
                }
                else -> {
                    null
                }
            }
        }

        private class LteCellIdentity(private val pci: Int,
                                      private val earfcn: Int
        ) : LteNeighbourIdentity {
            override fun getPci(): Int {
                return pci
            }

            override fun getEarfcn(): Int {
                return earfcn
            }
        }

        private class LteCellSignal(private val rssi: Int,
                                    private val rsrp: Int,
                                    private val rsrq: Int
        ): LteNeighbourSignal {

            override fun getRssi(): Int = rssi

            override fun getRsrp(): Int = rsrp

            override fun getRsrq(): Int = rsrq

        }
    }

    class WcdmaCell(identity: WcdmaIdentity,
                            signal: WcdmaSignal?,
                            connection: CellConnection
    ) : Cell<WcdmaIdentity, WcdmaSignal>(identity, signal, connection) {

        override fun getRat(): CellRat {
            return CellRat.WCDMA
        }

        /**
         * This uses the same Nougat gate. It keeps PSC and UARFCN, and only dBm from the signal,
         * which is null when the cell has no signal.
         */
        override fun toNeighbourCell(): NeighbourCell<WcdmaNeighbourIdentity, WcdmaNeighbourSignal>? {
            return when {
                OSVersionUtils.isGreaterOrEqualThanNougat() -> {
                    NeighbourCell.WcdmaCell(
                        identity = WcdmaCellIdentity(getIdentity().getPsc(), getIdentity().getUarfcn()),
                        signal = getSignal()?.let { wcdmaSignal ->
                            WcdmaCellSignal(
                                dbm = wcdmaSignal.getDbm()
                            )
                        },
                        connection = getConnection()
                    )
                }
                else -> {
                    null
                }
            }
        }

        private class WcdmaCellIdentity(private val psc: Int,
                                        private val uarfcn: Int
        ) : WcdmaNeighbourIdentity {
            override fun getPsc(): Int {
                return psc
            }

            override fun getUarfcn(): Int {
                return uarfcn
            }
        }

        private class WcdmaCellSignal(private val dbm: Int
        ): WcdmaNeighbourSignal {

            override fun getDbm(): Int = dbm

        }
    }

    class GsmCell(identity: GsmIdentity,
                  signal: GsmSignal?,
                  connection: CellConnection
    ) : Cell<GsmIdentity, GsmSignal>(identity, signal, connection) {

        override fun getRat(): CellRat {
            return CellRat.GSM
        }

        /**
         * This uses the same Nougat gate. It keeps BSIC and ARFCN, and only RSSI from the signal,
         * which is null when the cell has no signal.
         */
        override fun toNeighbourCell(): NeighbourCell<GsmNeighbourIdentity, GsmNeighbourSignal>? {
            return when {
                OSVersionUtils.isGreaterOrEqualThanNougat() -> {
                    NeighbourCell.GsmCell(
                        identity = GsmCellIdentity(getIdentity().getBsic(), getIdentity().getArfcn()),
                        signal = getSignal()?.let { gsmSignal ->
                            GsmCellSignal(
                                rssi = gsmSignal.getRssi()
                            )
                        },
                        connection = getConnection()
                    )
                }
                else -> {
                    null
                }
            }
        }

        private class GsmCellIdentity(private val bsic: Int,
                                        private val arfcn: Int
        ) : GsmNeighbourIdentity {

            override fun getBsic(): Int {
                return bsic
            }

            override fun getArfcn(): Int {
                return arfcn
            }

        }

        private class GsmCellSignal(private val rssi: Int
        ): GsmNeighbourSignal {

            override fun getRssi(): Int = rssi

        }
    }

    class CdmaCell(identity: CdmaIdentity,
                   signal: CdmaSignal?,
                   connection: CellConnection
    ) : Cell<CdmaIdentity, CdmaSignal>(identity, signal, connection) {

        override fun getRat(): CellRat {
            return CellRat.CDMA
        }

        /**
         * CDMA cells have no neighbour form, so this returns null on every OS version.
         */
        override fun toNeighbourCell(): NeighbourCell<CdmaNeighbourIdentity, CdmaNeighbourSignal>? {
            return null
        }
    }

    /**
     * This single object is create's fallback. It has the unknown identity, no signal and the
     * unknown connection, so its id and date come from those unknown values. Because it is one
     * shared object, a signal strength set through setSignalStrength is seen by every holder of
     * UnknownCell.
     */
    object UnknownCell : Cell<CellIdentity, NetworkType>(CellIdentity.Unknown, null, CellConnection.Unknown) {

        override fun getRat(): CellRat {
            return CellRat.UNKNOWN
        }

        /**
         * Always returns null, so the CDMA neighbour types in the signature never hold a value
         * here.
         */
        override fun toNeighbourCell(): NeighbourCell<CdmaNeighbourIdentity, CdmaNeighbourSignal>? {
            return null
        }
    }
}
