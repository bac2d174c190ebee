/*
 * Converts a Cell to and from a Gson JSON object keyed by a numeric cell type id. Serializing
 * writes the type, an optional timestamp and connection status, the identity and primary signal
 * (unless the type is UNKNOWN), and an optional secondary signal tagged with its own type id.
 * Deserializing reads the type first and uses CellType.primary to pick the concrete identity and
 * signal classes. A shared, lazily built Gson decodes into those classes. The cell is then rebuilt
 * with Cell.indefinite, and any secondary signal is attached afterwards.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionInfo
import com.zalrobex.weplansdk.ConnectionStatus
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.NetworkType
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CellSerializer: ItemSerializer<Cell<CellIdentity, NetworkType>> {

    companion object {
        /**
         * Built on first use and shared by every instance. It is given the identity and signal
         * classes of the five radio types that both directions look up through CellType.
         */
        private val gson: Gson by lazy {
            GsonFactory.create(
                listOf(
                    CellType.NR.primary.identityClazz,
                    CellType.NR.primary.signalClazz,
                    CellType.LTE.primary.identityClazz,
                    CellType.LTE.primary.signalClazz,
                    CellType.WCDMA.primary.identityClazz,
                    CellType.WCDMA.primary.signalClazz,
                    CellType.GSM.primary.identityClazz,
                    CellType.GSM.primary.signalClazz,
                    CellType.CDMA.primary.identityClazz,
                    CellType.CDMA.primary.signalClazz
                )
            )
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Cell<CellIdentity, NetworkType>? {
        if (json == null) {
            return null
        }

        var result: Cell<CellIdentity, NetworkType>? = null
        val jsonObject = (json as JsonObject)
        // The type field is required. Gson's get returns null for an absent key, so asInt then
        // fails with a NullPointerException.
        val cellType = CellType.fromId(jsonObject.get("type").asInt)

        val identity: CellIdentity = when (cellType) {
            // UNKNOWN cells carry no identity JSON, so the placeholder identity of Cell.Unknown is
            // used. For every other type the identity object must be present.
            CellType.UNKNOWN -> Cell.Unknown.identity
            else -> {
                gson.fromJson(
                    jsonObject["identity"].asJsonObject,
                    cellType.primary.identityClazz
                ) as CellIdentity
            }
        }

        // Signal strength is optional. A missing key gives a null signal instead of an error, and
        // UNKNOWN never has one.
        val signalStrength: NetworkType? = when (cellType) {
            CellType.UNKNOWN -> null
            else -> {
                jsonObject["signalStrength"]?.asJsonObject?.let {
                    gson.fromJson(
                        it,
                        cellType.primary.signalClazz
                    ) as NetworkType
                }
            }
        }

        // A missing timestamp becomes 0. Serialize omits timestamps that are not positive, so a
        // date of 0 is written as absent and read back as 0.
        val timestamp = jsonObject.get("timestamp")?.let { WeplanDate(it.asLong) } ?: WeplanDate(0L)
        // A missing status falls back to ConnectionStatus.Unknown, which matches connection info
        // that was empty when written.
        val connectionStatus = jsonObject.get("connectionStatus")?.let { ConnectionStatus.fromId(it.asInt) } ?: ConnectionStatus.Unknown

        val cellConnectionInfo = CellConnectionInfo(
            date = timestamp,
            cellConnectionStatus = connectionStatus
        )

        result = Cell.indefinite(identity, signalStrength, cellConnectionInfo)
    // The secondary signal is decoded with the signal class of its own type, which can differ from
    // the primary cell type.
    val secondaryType = jsonObject.get("secondaryType")?.let { CellType.fromId(it.asInt) }
        if (secondaryType != null && secondaryType != CellType.UNKNOWN) {
            jsonObject.get("secondarySignalStrength")?.asJsonObject?.let {
                result?.addSecondarySignalStrength(
                    gson.fromJson(
                        it,
                        secondaryType.primary.signalClazz
                    )
                )
            }
        }

        return result
    }

    /**
     * Minimal ConnectionInfo holding the decoded timestamp and status, so Cell.indefinite receives
     * the connection data.
     */
    private class CellConnectionInfo(
        override val date: WeplanDate,
        private val cellConnectionStatus: ConnectionStatus
    ): ConnectionInfo {
        override val connectionStatus: ConnectionStatus
            get() = cellConnectionStatus
    }

    override fun serialize(
        src: Cell<CellIdentity, NetworkType>?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        val jsonObject = JsonObject()
        // Written unconditionally because deserialize needs it to choose the concrete classes.
        jsonObject.addProperty("type", src.type.id)

        with(src.connectionInfo) {
            // Empty connection info writes neither timestamp nor status. On reading, these come
            // back as 0 and ConnectionStatus.Unknown.
            if (this.isEmpty()) {
                return@with
            }

            if (this.date.millis > 0) {
                jsonObject.addProperty("timestamp", this.date.millis)
            }
            jsonObject.addProperty("connectionStatus", this.connectionStatus.id)
        }

        // Identity and signal are serialized with their runtime classes so the concrete fields are
        // written. UNKNOWN cells skip both, matching deserialize.
        if (src.type != CellType.UNKNOWN) {
            src.identity.let {
                jsonObject.add("identity", gson.toJsonTree(it, it.identityClass))
            }

            src.signalStrength?.let {
                jsonObject.add("signalStrength", gson.toJsonTree(it, it.signalClass))
            }
        }

        // The secondary type id is written next to the signal because deserialize needs it to pick
        // the signal class. It is skipped for UNKNOWN.
        src.secondarySignalStrength?.also {
            if (it.type != CellType.UNKNOWN) {
                jsonObject.addProperty("secondaryType", it.type.id)
                jsonObject.add("secondarySignalStrength", gson.toJsonTree(it, it.signalClass))
            }
        }

        return jsonObject
    }

}
