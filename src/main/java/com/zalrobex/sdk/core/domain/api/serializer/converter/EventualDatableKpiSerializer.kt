/*
 * Converts DatableKpi values to and from Gson JSON trees. Serialization starts from the object
 * built by DatableKpiSerializer and adds the trigger, the cell, location and wifi data, the enum
 * ids and the snapshot sub-objects. The include flags decide which of these are written, and empty
 * snapshots are left out. Nested objects go through one lazily built Gson from GsonFactory that
 * all instances share. Deserialization wraps the JsonObject in DeserializedKpi, which reads fixed
 * key names equal to the constructor defaults, whatever keys the instance was given.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.DatableKpi
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.EventTrigger
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.MobilityType
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ServiceStateInfo
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.WifiData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The key parameters name the JSON properties that serialize writes. The var flags can be changed
 * after construction, and each later serialize call uses their values at that time;
 * includeDeviceInfo is fixed at construction.
 */
class EventualDatableKpiSerializer(
    private val locationKey: String = "location",
    private val cellKey: String = "cellData",
    private val cellFallbackKey: String = "cellFallback",
    private val secondaryCellsKey: String = "secondaryCellDataList",
    private val wifiKey: String = "wifiData",
    private val connectionKey: String = "connectionType",
    private val screenKey: String = "screenStatus",
    private val callStatusKey: String = "callStatus",
    private val callTypeKey: String = "callType",
    private val dataConnectivityKey: String = "dataConnectivity",
    private val deviceKey: String = "device",
    private val serviceStateKey: String = "serviceState",
    private val processStatusKey: String = "processInfo",
    private val eventTriggerKey: String = "eventTrigger",
    private val isDataSubscriptionKey: String = "isDataSubscription",
    var mobilityKey: String = "mobility",
    var includeCell: Boolean = true,
    var includeLocation: Boolean = true,
    var includeScreenStatus: Boolean = true,
    var includeServiceState: Boolean = true,
    var includeWifiData: Boolean = true,
    var includeDataConnectivity: Boolean = true,
    var includeProcessInfo: Boolean = true,
    val includeDeviceInfo: Boolean = true,
    var includeMobility: Boolean = true
): ItemSerializer<DatableKpi> {

    companion object {
        private val datableKpiSerializer = DatableKpiSerializer()
        /**
         * A TypeToken carries the generic list type, which a plain Class cannot, so Gson knows the
         * element type when it writes and reads the secondary cell list.
         */
        private val listType: Type = object : TypeToken<List<Cell<CellIdentity, NetworkType>>>() {}.type

        private object GsonHolder {
            /**
             * The Gson is built on the first call to serialize or deserialize that needs a nested
             * object, not when the class loads. Kotlin's default lazy is synchronized, so
             * concurrent first calls build it once. The listed classes are the types this instance
             * is asked to handle.
             */
            val gson by lazy {
                GsonFactory.create(
                    listOf(
                        LocationReadable::class.java,
                        Cell::class.java,
                        WifiData::class.java,
                        ConnectivityInfo::class.java,
                        DeviceSnapshot::class.java,
                        ServiceStateInfo::class.java,
                        ProcessStatusInfo::class.java
                    )
                )
            }
        }
    }

    /**
     * A null element gives null. Any element that is not a JsonObject, such as an array or a
     * primitive, fails the cast with ClassCastException. Every field except cellEnvironment is
     * read once, when DeserializedKpi is constructed.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DatableKpi? = json?.let {
        DeserializedKpi(it as JsonObject)
    }

    /**
     * A null source gives null. Otherwise the base serializer's output is cast to JsonObject and
     * extended in place. Keys added here replace any property of the same name that the base
     * wrote.
     */
    override fun serialize(
        src: DatableKpi?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        (datableKpiSerializer.serialize(src, typeOfSrc, context) as JsonObject).apply {
            // The trigger id is written on every call, whatever the flags are set to.
            addProperty(eventTriggerKey, src.trigger.id)

            src.cellEnvironment?.also {
                // includeCell gates only the primary cell. The fallback cell and the secondary
                // cells below are written whenever a cell environment exists.
                if (includeCell) {
                    add(cellKey, GsonHolder.gson.toJsonTree(it.primaryCell, Cell::class.java))
                }
                it.primaryFallbackCell?.also {
                    add(cellFallbackKey, GsonHolder.gson.toJsonTree(it, Cell::class.java))
                }
                // An empty list is omitted. On read, a missing key also gives an empty list, so
                // both cases end up the same.
                it.secondaryCellList.takeIf { it.isNotEmpty() }?.also {
                    add(secondaryCellsKey, GsonHolder.gson.toJsonTree(it, listType))
                }
            }
            if (includeLocation) {
                src.location?.also {
                    add(locationKey, GsonHolder.gson.toJsonTree(it, LocationReadable::class.java))
                }
            }

            if (includeWifiData) {
                src.wifiData?.also {
                    add(wifiKey, GsonHolder.gson.toJsonTree(it, WifiData::class.java))
                }
            }

            // Connection, call status, call type and the data-subscription flag are written on
            // every call. The screen state and mobility ids depend on their flags.
            addProperty(connectionKey, src.connection.id)
            if (includeScreenStatus) {
                addProperty(screenKey, src.screenState.id)
            }
            if (includeMobility) {
                addProperty(mobilityKey, src.mobility.id)
            }
            addProperty(callStatusKey, src.callStatus.id)
            addProperty(callTypeKey, src.callType.id)
            addProperty(isDataSubscriptionKey, src.isDataSubscription)

            if (includeDataConnectivity) {
                // Empty connectivity is skipped. On read, a missing key gives
                // ConnectivityInfo.empty.
                src.dataConnectivity.takeIf { !it.isEmpty() }?.also {
                    add(
                        dataConnectivityKey,
                        GsonHolder.gson.toJsonTree(it, ConnectivityInfo::class.java)
                    )
                }
            }

            if (includeDeviceInfo) {
                // Empty device, service-state and process snapshots are skipped in the same way.
                // Each one reads back as its type's empty value.
                src.deviceSnapshot.takeIf { !it.isEmpty() }?.also {
                    add(deviceKey, GsonHolder.gson.toJsonTree(it, DeviceSnapshot::class.java))
                }
            }

            if (includeServiceState) {
                src.serviceState.takeIf { !it.isEmpty() }?.also {
                    add(serviceStateKey, GsonHolder.gson.toJsonTree(it, ServiceStateInfo::class.java))
                }
            }

            if (includeProcessInfo) {
                src.processStatusInfo.takeIf { !it.isEmpty() }?.also {
                    add(
                        processStatusKey,
                        GsonHolder.gson.toJsonTree(it, ProcessStatusInfo::class.java)
                    )
                }
            }
        }
    }

    /**
     * This is a read-only DatableKpi backed by values parsed from one JSON object. It uses the
     * literal default key names, so JSON written with custom keys is not read back into these
     * fields.
     */
    private class DeserializedKpi(json: JsonObject): DatableKpi {

        /**
         * A missing timestamp gives 0, and a missing timezone gives an empty string. Both feed the
         * date field below.
         */
        private val timestamp: Long = json["timestamp"]?.asLong ?:0L
        private val timezone: String = json["timezone"]?.asString ?:""

        override val date: WeplanDate = WeplanDate(timestamp, timezone)
        /**
         * Only a missing eventTrigger key falls back to the trigger of DatableKpi.empty.
         */
        override val trigger: EventTrigger =
            json["eventTrigger"]?.asString?.let { EventTrigger.fromName(it) }
                ?: DatableKpi.empty.trigger


        override val location: LocationReadable? = json["location"]?.asJsonObject?.let {
            GsonHolder.gson.fromJson(it, LocationReadable::class.java)
        }

        private val primaryCell: Cell<CellIdentity, NetworkType>? = json["cellData"]?.asJsonObject?.let {
            // Gson returns a raw Cell here, so the cast to the generic type is unchecked. Erasure
            // means it cannot fail at this point.
            GsonHolder.gson.fromJson(it, Cell::class.java) as Cell<CellIdentity, NetworkType>
        }

        private val primaryFallbackCell: Cell<CellIdentity, NetworkType>? = json["cellFallback"]?.asJsonObject?.let {
            GsonHolder.gson.fromJson(it, Cell::class.java) as Cell<CellIdentity, NetworkType>
        }

        private val secondaryCellList: List<Cell<CellIdentity, NetworkType>> =
            json["secondaryCellDataList"]?.asJsonArray?.let {
                GsonHolder.gson.fromJson(it, listType)
            } ?: emptyList()

        override val wifiData: WifiData? = json["wifiData"]?.asJsonObject?.let {
            GsonHolder.gson.fromJson(it, WifiData::class.java)
        }

        /**
         * A missing key gives UNKNOWN. A value that is present but not a primitive makes asInt
         * throw, and the whole construction fails with it. The enum fields below follow the same
         * pattern, each with its own default.
         */
        override val connection: ConnectionType =
            json["connectionType"]?.asInt?.let {
                ConnectionType.fromValue(it)
            } ?: ConnectionType.UNKNOWN

        override val dataConnectivity: ConnectivityInfo =
            json["dataConnectivity"]?.asJsonObject?.let {
                GsonHolder.gson.fromJson(it, ConnectivityInfo::class.java)
            } ?: ConnectivityInfo.empty

        override val deviceSnapshot: DeviceSnapshot =
            json["device"]?.asJsonObject?.let {
                GsonHolder.gson.fromJson(it, DeviceSnapshot::class.java)
            } ?: DeviceSnapshot.empty

        override val serviceState: ServiceStateInfo =
            json["serviceState"]?.asJsonObject?.let {
                GsonHolder.gson.fromJson(it, ServiceStateInfo::class.java)
            } ?: ServiceStateInfo.empty

        override val screenState: ScreenState =
            json["screenStatus"]?.asInt?.let {
                ScreenState.fromValue(it)
            } ?: ScreenState.UNKNOWN

        override val mobility: MobilityType =
            json["mobility"]?.asInt?.let {
                MobilityType.fromValue(it)
            } ?: MobilityType.UNKNOWN

        override val callStatus: CallStatus =
            json["callStatus"]?.asInt?.let {
                CallStatus.fromValue(it)
            } ?: CallStatus.Unknown

        override val callType: CallType =
            json["callType"]?.asInt?.let {
                CallType.fromValue(it)
            } ?: CallType.None

        override val processStatusInfo: ProcessStatusInfo =
            json["processInfo"]?.asJsonObject?.let {
                GsonHolder.gson.fromJson(it, ProcessStatusInfo::class.java)
            } ?: ProcessStatusInfo.empty

        /**
         * A missing key reads as false.
         */
        override val isDataSubscription: Boolean =
            json["isDataSubscription"]?.asBoolean ?: false

        /**
         * SIM connection status is never written by serialize, so reading always gives the empty
         * value.
         */
        override val simConnectionStatus: SimConnectionStatus
            get() = SimConnectionStatus.empty

        // Only available when a primary cell was deserialized
        override val cellEnvironment: CellEnvironment?
            get() = primaryCell?.let { cell ->
                object : CellEnvironment {
                    // Each read of cellEnvironment builds a new wrapper object around the same
                    // parsed cells.
                    override val primaryCell: Cell<CellIdentity, NetworkType> = cell
                    override val primaryFallbackCell: Cell<CellIdentity, NetworkType>?
                        get() = this@DeserializedKpi.primaryFallbackCell
                    override val secondaryCellList: List<Cell<CellIdentity, NetworkType>>
                        get() = this@DeserializedKpi.secondaryCellList
                    // Neighbour cells are never written by serialize, so the rebuilt environment
                    // always has an empty neighbour list.
                    override val neighbourCellList: List<Cell<CellIdentity, NetworkType>>
                        get() = emptyList()
                }
            }

    }
}
