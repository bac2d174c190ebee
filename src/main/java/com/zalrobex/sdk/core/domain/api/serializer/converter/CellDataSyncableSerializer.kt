/*
 * Turns a CellKpi into the JSON object sent for cell data and picks the fields by the KPI's
 * serialization method. A new EventualDatableKpiSerializer, configured by
 * applySerializationMethod, builds the base object. serialize then adds method-specific fields:
 * cell identity, signal, location, service state and Wi-Fi details for AsArrayEvents, or creation
 * time and coverage for AsBatch. Last come the counters and ranges that every method shares.
 * Nested cell, signal and location objects go through one lazily built Gson, kept in the companion
 * and shared by all instances.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.CellDataSettings
import com.zalrobex.weplansdk.CellKpi
import com.zalrobex.weplansdk.CellRat
import com.zalrobex.weplansdk.GsonFactory
import com.zalrobex.weplansdk.KpiSerializationMethod
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class CellDataSyncableSerializer : JsonSerializer<CellKpi> {

    companion object {
        /**
         * Kept in the companion as a shared instance; serialize uses a new serializer per call.
         * applySerializationMethod rewrites the flags for AsArrayEvents and AsBatch; any other
         * method keeps the defaults of the new serializer.
         */
        private val eventualKpiSerializer = EventualDatableKpiSerializer()
        /**
         * Built only on first access and reused after that. Kotlin's default lazy synchronizes
         * that first build, so concurrent first calls still create a single Gson. The list holds
         * the identity and signal classes of each of the five RATs plus the location and Cell
         * classes, the same classes serialize passes as declared types to toJsonTree.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonFactory.createGson(
                listOf(
                    LocationReadable::class.java,
                    // CELLS
                    CellRat.NR.classes.first,
                    CellRat.NR.classes.second,
                    CellRat.LTE.classes.first,
                    CellRat.LTE.classes.second,
                    CellRat.WCDMA.classes.first,
                    CellRat.WCDMA.classes.second,
                    CellRat.GSM.classes.first,
                    CellRat.GSM.classes.second,
                    CellRat.CDMA.classes.first,
                    CellRat.CDMA.classes.second,
                    Cell::class.java
                )
            )
        }

        private fun getGson(): Gson {
            return gsonLazy.value
        }
    }

    /**
     * Returns null for a null source. The base object is built first so that its timestamp,
     * timezone, duration and uuid flags follow the method. The cast assumes the base serializer
     * returns a JsonObject, and any other element type would throw ClassCastException.
     */
    override fun serialize(src: CellKpi?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        return src?.let {
            val jsonObject = applySerializationMethod(EventualDatableKpiSerializer(), it.serializationMethod)
                .serialize(it, typeOfSrc, context)
                as JsonObject

            when (it.serializationMethod) {
                KpiSerializationMethod.AsArrayEvents -> {
                    // A KPI without a cell still produces a full event, with Cell.UnknownCell
                    // supplying the id, type, identity and signal.
                    val cell = it.cellSdk ?: Cell.UnknownCell
                    jsonObject.addProperty("cellId", cell.cellId)
                    jsonObject.addProperty("type", cell.type.code)
                    // Identity and signal are serialized with the RAT's class pair as the declared
                    // type, first for identity and second for signal. Gson therefore works from
                    // the concrete per-RAT class instead of the property's static type.
                    jsonObject.add("identity", getGson().toJsonTree(cell.identity, cell.type.classes.first))
                    jsonObject.add("signalStrength", getGson().toJsonTree(cell.signal, cell.type.classes.second))

                    val cellTimestamp = cell.date.millis
                    // Written only when positive, so a cell date of 0 millis leaves cellTimestamp
                    // out instead of sending epoch zero.
                    if (cellTimestamp > 0) {
                        jsonObject.addProperty("cellTimestamp", cellTimestamp)
                    }

                    it.location?.let { loc ->
                        jsonObject.add("userLocation", getGson().toJsonTree(loc, LocationReadable::class.java))
                    }
                    // secondaryType and secondarySignalStrength appear only when the cell has a
                    // secondary signal, and that signal is serialized against its own signalClass.
                    cell.secondarySignal?.let { secondarySignal ->
                        jsonObject.addProperty("secondaryType", secondarySignal.type.code)
                        jsonObject.add(
                            "secondarySignalStrength",
                            getGson().toJsonTree(secondarySignal, secondarySignal.signalClass)
                        )
                    }

                    jsonObject.addProperty("firstTimestamp", it.creationDate.millis)
                    jsonObject.addProperty("aggregationTimestamp", it.aggregationDate.millis)

                    // Each service-state field is sent as its code, except carrierAggregation and
                    // channel, which are written as they are.
                    val serviceState = it.serviceState
                    jsonObject.addProperty("networkType", serviceState.networkType.code)
                    jsonObject.addProperty("coverageType", serviceState.coverageType.code)
                    jsonObject.addProperty("voiceNetwork", serviceState.voiceNetwork.code)
                    jsonObject.addProperty("voiceCoverage", serviceState.voiceCoverage.code)
                    jsonObject.addProperty("dataNetwork", serviceState.dataNetwork.code)
                    jsonObject.addProperty("dataCoverage", serviceState.dataCoverage.code)
                    jsonObject.addProperty("dataRoaming", serviceState.dataRoaming.code)
                    jsonObject.addProperty("nrState", serviceState.nrState.code)
                    jsonObject.addProperty("carrierAggregation", serviceState.carrierAggregation)
                    jsonObject.addProperty("channel", serviceState.channel)
                    jsonObject.addProperty("duplexMode", serviceState.duplexMode.code)
                    jsonObject.addProperty("nrFrequencyRange", serviceState.nrFrequencyRange.code)

                    // Wi-Fi fields are added only when Wi-Fi data exists and the connection is
                    // Wi-Fi. wifiProviderAsn is also skipped when empty, and wifiPerformance needs
                    // a non-null performance object.
                    it.wifiData?.takeIf { _ -> it.connection.isWifi() }?.let { wifiData ->
                        jsonObject.addProperty("wifiRssi", wifiData.rssi)
                        jsonObject.addProperty("wifiFrequency", wifiData.frequency)
                        jsonObject.addProperty("wifiProvider", wifiData.wifiProviderName)
                        val wifiProviderAsn = wifiData.wifiProviderAsn
                        if (wifiProviderAsn.isNotEmpty()) {
                            jsonObject.addProperty("wifiProviderAsn", wifiProviderAsn)
                        }

                        wifiData.performance?.takeIf { _ -> it.connection.isWifi() }?.let { wifiPerformance ->
                            jsonObject.add(
                                "wifiPerformance",
                                JsonObject().apply {
                                    addProperty("txBad", wifiPerformance.txBad)
                                    addProperty("txRetries", wifiPerformance.txRetries)
                                    addProperty("txSuccess", wifiPerformance.txSuccess)
                                    addProperty("rxSuccess", wifiPerformance.rxSuccess)
                                }
                            )
                        }
                    }
                }
                // Batch mode adds only the creation and aggregation timestamps and the two
                // coverage codes. The creation time goes under creationTimestamp here but under
                // firstTimestamp in event mode, and event-only fields such as cell identity and
                // Wi-Fi data are not written.
                KpiSerializationMethod.AsBatch -> {
                    jsonObject.addProperty("creationTimestamp", it.creationDate.millis)
                    jsonObject.addProperty("aggregationTimestamp", it.aggregationDate.millis)
                    jsonObject.addProperty("networkType", it.serviceState.networkType.code)
                    jsonObject.addProperty("coverageType", it.serviceState.coverageType.code)
                }
                else -> {/* NOP */}
            }
            // From here on, fields are written for every serialization method, including methods
            // that take the no-op branch above.
            jsonObject.addProperty("duration", it.durationInMillis)
            jsonObject.addProperty("bytesIn", it.bytesIn)
            jsonObject.addProperty("bytesOut", it.bytesOut)
            jsonObject.addProperty("granularity", it.granularityInMinutes)
            jsonObject.addProperty("reconnectionCounter", it.cellReconnectionCounter)
            jsonObject.addProperty("appForegroundDuration", it.appHostForegroundDurationInMillis)
            jsonObject.addProperty("appLaunches", it.appHostLaunches)
            jsonObject.addProperty("idleStateLightDuration", it.idleStateLightDurationMillis)
            jsonObject.addProperty("idleStateDeepDuration", it.idleStateDeepDurationMillis)
            // wifiRssiRange needs a non-null range, a Wi-Fi connection and a passing isValidRange.
            // cellDbmRange below needs only isValidRange, since its type is not nullable.
            val wifiRange = it.wifiRssiRange
            if (wifiRange != null && it.connection.isWifi()) {
                if (wifiRange.isValidRange()) {
                    JsonObject().apply {
                        addProperty("start", wifiRange.first)
                        addProperty("end", wifiRange.last)
                    }
                        .run {
                            jsonObject.add("wifiRssiRange", this)
                        }
                }
            }
            val cellRange = it.cellDbmRange
            if (cellRange.isValidRange()) {
                JsonObject().apply {
                    addProperty("start", cellRange.first)
                    addProperty("end", cellRange.last)
                }
                    .run {
                        jsonObject.add("cellDbmRange", this)
                    }
            }
            // limitedCoveragePrimaryCell is present only when a limited cell environment exists,
            // and it is serialized with Cell as the declared type.
            jsonObject.addProperty("isLatestCoverageOnCell", it.isLatestCoverageOnCell)
            it.limitedCellEnvironment?.let { env ->
                jsonObject.add("limitedCoveragePrimaryCell", getGson().toJsonTree(env.primaryCell, Cell::class.java))
            }
            jsonObject
        }
    }

    /**
     * Returns true only when both ends differ from the ends of the default coverage range. With a
     * default of a..b, a range a..c or c..b counts as invalid and its JSON field is omitted. Only
     * c..d, with c≠a and d≠b, is written.
     */
    private fun IntRange.isValidRange(): Boolean {
        val defaultRange = CellDataSettings.CoverageRanges.defaultRange
        return first != defaultRange.first && last != defaultRange.last
    }

    /**
     * Sets the flags on the serializer it was given and returns it; the only caller passes a new
     * instance per call.
     */
    private fun applySerializationMethod(
        serializer: EventualDatableKpiSerializer,
        kpiSerializationMethod: KpiSerializationMethod
    ): EventualDatableKpiSerializer {
        // Event mode turns off all four base fields, leaving timing to the firstTimestamp and
        // aggregationTimestamp that serialize adds. Batch mode turns all four on.
        when (kpiSerializationMethod) {
            KpiSerializationMethod.AsArrayEvents -> {
                serializer.apply {
                    setTimestampEnabled(false)
                    setTimezoneEnabled(false)
                    setDurationEnabled(false)
                    setUuidEnabled(false)
                }
            }
            KpiSerializationMethod.AsBatch -> {
                serializer.apply {
                    setTimestampEnabled(true)
                    setTimezoneEnabled(true)
                    setDurationEnabled(true)
                    setUuidEnabled(true)
                }
            }
            else -> {/* NOP */ }
        }
        return serializer
    }
}
