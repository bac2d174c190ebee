/*
 * Maps each kind of KPI metadata to a SerializerPair that couples the KPI's data class with the
 * Gson JsonSerializer for that class. The pairs are built once, when the object is first used, and
 * the same instances go to every caller, so the serializers are shared. getSerializerPair is the
 * only entry point. The eleven known metadata objects get their own converter, and any
 * KpiMetadataAny gets the fallback pair, which is registered against the KpiData base class.
 */
package com.zalrobex.sdk.core.domain.api.serializer

import com.zalrobex.sdk.core.domain.api.serializer.converter.CellDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.GlobalThroughputSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.IndoorDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationCellSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationGroupSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkPingInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.PhoneCallSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.ScanWifiSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.SpeedTestInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.WebInfoSyncableSerializer
import com.zalrobex.weplansdk.CellKpi
import com.zalrobex.weplansdk.GlobalThroughputKpi
import com.zalrobex.weplansdk.IndoorDataKpi
import com.zalrobex.weplansdk.KpiMetadata
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.KpiSerializerProvider
import com.zalrobex.weplansdk.LocationCellKpi
import com.zalrobex.weplansdk.LocationGroupKpi
import com.zalrobex.weplansdk.NetworkPingKpi
import com.zalrobex.weplansdk.PhoneCallKpi
import com.zalrobex.weplansdk.ScanWifiKpi
import com.zalrobex.weplansdk.SerializerPair
import com.zalrobex.weplansdk.SpeedTestKpi
import com.zalrobex.weplansdk.VideoInfoKpi
import com.zalrobex.weplansdk.WebInfoKpi
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

object CustomKpiSerializerProvider : KpiSerializerProvider {

    /**
     * Each pair's class must match the DATA type of the metadata branch that returns it in
     * getSerializerPair, because the cast there is not checked at runtime.
     */
    private val cellDataAdapter = SerializerPair(CellKpi::class.java, CellDataSyncableSerializer())
    private val globalThroughputAdapter =
        SerializerPair(GlobalThroughputKpi::class.java, GlobalThroughputSyncableSerializer())
    private val indoorDataAdapter = SerializerPair(IndoorDataKpi::class.java, IndoorDataSyncableSerializer())
    private val locationGroupAdapter =
        SerializerPair(LocationGroupKpi::class.java, LocationGroupSyncableSerializer())
    private val locationCellAdapter =
        SerializerPair(LocationCellKpi::class.java, LocationCellSyncableSerializer())
    private val phoneCallAdapter = SerializerPair(PhoneCallKpi::class.java, PhoneCallSyncableSerializer())
    private val networkPingAdapter = SerializerPair(NetworkPingKpi::class.java, NetworkPingInfoSyncableSerializer())
    private val scanWifiAdapter = SerializerPair(ScanWifiKpi::class.java, ScanWifiSyncableSerializer())
    private val videoInfoAdapter = SerializerPair(VideoInfoKpi::class.java, VideoInfoSyncableSerializer())
    private val webInfoAdapter = SerializerPair(WebInfoKpi::class.java, WebInfoSyncableSerializer())
    private val speedTestAdapter = SerializerPair(SpeedTestKpi::class.java, SpeedTestInfoSyncableSerializer())

    // Fallback for any other kpi: serializes nothing
    private val serializerAny = SerializerPair(KpiData::class.java, object : JsonSerializer<KpiData> {
        override fun serialize(src: KpiData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return null
        }
    })

    /**
     * The single-object branches match by equality, while KpiMetadataAny is matched by type, so
     * every instance of it gets the fallback. The when is used as an expression with no else
     * branch, so a new metadata subtype added without a branch stops compilation here. The final
     * cast only rewrites erased generic types. If a branch returned a pair for the wrong class,
     * nothing would fail here, and the error would appear only when Gson later called the
     * serializer with mismatched data.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <DATA : KpiData> getSerializerPair(kpiMetadata: KpiMetadata<*, DATA>): SerializerPair<DATA, JsonSerializer<DATA>> =
        when (kpiMetadata) {
            KpiMetadata.CellKpiMetadata -> cellDataAdapter
            KpiMetadata.GlobalThroughputKpiMetadata -> globalThroughputAdapter
            KpiMetadata.IndoorDataKpiMetadata -> indoorDataAdapter
            KpiMetadata.LocationGroupKpiMetadata -> locationGroupAdapter
            KpiMetadata.LocationCellKpiMetadata -> locationCellAdapter
            KpiMetadata.PhoneCallKpiMetadata -> phoneCallAdapter
            KpiMetadata.NetworkPingKpiMetadata -> networkPingAdapter
            KpiMetadata.ScanWifiKpiMetadata -> scanWifiAdapter
            KpiMetadata.VideoInfoKpiMetadata -> videoInfoAdapter
            KpiMetadata.WebInfoKpiMetadata -> webInfoAdapter
            KpiMetadata.SpeedTestKpiMetadata -> speedTestAdapter
            is KpiMetadata.KpiMetadataAny -> serializerAny
        } as SerializerPair<DATA, JsonSerializer<DATA>>
}
