/*
 * Reports network state through NetworkDataSource: a one-shot connectivity classification, the
 * flags of the active network, current Wi-Fi details, and flows for VPN, cellular and Wi-Fi
 * network requests. Most paths branch on API level, with isWifiEnabled() true only below Q and
 * isLegacyApi() true only below Lollipop. The one-shot reads cast networkProvider to
 * ConnectivitySource. Each request flow comes from buildRequestFlow and is wrapped in its typed
 * flow class after its first value is dropped.
 */
package com.fenrerix.k.t.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build

import com.fenrerix.crash.CacheHolder
import com.fenrerix.dao3.NetworkStateB
import com.fenrerix.dao3.PriorityZero
import com.fenrerix.dao3.entity.ConsentEntity
import com.fenrerix.dao3.entity.request.NetworkCapsA
import com.fenrerix.dao3.entity.request.cellular.CellularRequestCallback
import com.fenrerix.dao4.ErrorReporter
import com.fenrerix.dao4.SettingsSource
import com.fenrerix.dao4.network.state.ConnectionFlags
import com.fenrerix.dao4.network.state.source.ConnectivitySource
import com.fenrerix.device.wifi.hook.ConnectivityCallbackHook
import com.fenrerix.sensors.Category
import com.fenrerix.sensors.Kind0
import com.fenrerix.sensors.Kind1
import com.fenrerix.sensors.Kind2
import com.fenrerix.sensors.Kind3
import com.fenrerix.core.device.connectivity.permissions.NetworkDataSource
import com.fenrerix.sentinel.impl.NullPolicySentinel
import com.fenrerix.sentinel.NullSentinel
import com.fenrerix.dao2.EmptyFunctionHolder
import com.fenrerix.util.time.clock.elapsed.ElapsedClock

import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow

internal class NetworkMonitor(
    private val context: Context,
    private val isNetworkAllowed: () -> Boolean,
    private val isTrackingEnabled: () -> Boolean,
    private val networkProvider: SettingsSource,
    private val maskBssid: Boolean
) : NetworkDataSource {

    private val started = AtomicBoolean(false)
    /**
     * Resolved once on first access; a lookup failure or a service that is not a WifiManager
     * leaves it null, which makes getWifiInfo return null.
     */
    private val wifiManager by lazy {
        runCatching {
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        }.getOrNull()
    }

    /**
     * Replays the latest value to new subscribers and has no extra buffer, so emitters suspend
     * rather than drop values when a subscriber falls behind.
     */
    val events: MutableSharedFlow<Any?> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    private fun isLegacyApi(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    /**
     * Depends only on the API level: true below Q, false from Q onward.
     */
    private fun isWifiEnabled(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    override fun getConnectivityState(): Kind3 {
        // Below Q the answer is roamingAllowed of the active network flags, so it is true or
        // false, and missing flags count as false.
        val active = if (isWifiEnabled()) {
            getActiveNetworkState()?.roamingAllowed == true
        } else {
            // Look for an interface that is up and whose name contains one of the markers
            val suspicious = runCatching {
                Collections.list(NetworkInterface.getNetworkInterfaces())
            }.getOrDefault(emptyList())
                .firstOrNull { iface ->
                    iface.isUp && (iface.name.contains(CacheHolder.value("publisher_restrictions")) || iface.name.contains(CacheHolder.value("publisher_tc")) || iface.name.contains(CacheHolder.value("purpose_one_treatment")))
                }
            // Yields true or null, never false, so from Q onward the result is Kind1 when a
            // matching interface is up and Kind0 otherwise; Kind2 is reached only below Q.
            suspicious?.let { true }
        }
        return when (active) {
            true -> Kind1
            false   -> Kind2
            else         -> Kind0
        }
    }

    // Flow ─────────────────────────────────────────────────────────────────
    override fun getVpnConnectionFlow(): VpnConnectionFlow {
        val req = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // drop(1) discards the first value the callback flow yields, so collectors see only later
        // changes; from Q onward or while networking is disallowed the flow is empty.
        return VpnConnectionFlow(
            buildRequestFlow(
                request = req,
                map = NullPolicySentinel,
                filter = EmptyFunctionHolder,
            ).drop(1)
        )
    }

    override fun getCellularConnectionFlow(): CellularConnectionFlow {
        val req = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        return CellularConnectionFlow(
            buildRequestFlow(
                request = req,
                map = PriorityZero,
                filter = CellularRequestCallback,
            ).drop(1)
        )
    }

    override fun getActiveNetworkState(): ConnectionFlags? {
        // The cast requires networkProvider to be a ConnectivitySource. Below Lollipop the active
        // network is used, from Lollipop up to Q the first connected entry of allNetworks, and
        // from Q onward getConnectionFlags receives null.
        return with(networkProvider as ConnectivitySource) {
            if (isLegacyApi()) {
                val network = runCatching { activeNetwork }
                    .onFailure { ErrorReporter.reportException(it) }
                    .getOrNull()
                getConnectionFlags(network)
            } else {
                if (isWifiEnabled()) {
                    // A network whose info lookup throws is reported and treated as not connected;
                    // if none is connected, null is passed on.
                    val network = allNetworks.firstNotNullOfOrNull { network ->
                        runCatching { getNetworkInfo(network)?.isConnected == true }
                            .onFailure { ErrorReporter.reportException(it) }
                            .getOrDefault(false)
                            .takeIf { it }
                            ?.let { network }   // yalnızca bağlı olanı döndür
                    }
                    getConnectionFlags(network)
                } else {
                    getConnectionFlags(null)
                }
            }
        }
    }

    override fun getWifiConnectionFlow(): WifiConnectionFlow {
        val req = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        return WifiConnectionFlow(
            buildRequestFlow(
                request = req,
                map = ConnectivityCallbackHook,
                filter = NullSentinel,
            ).drop(1)
        )
    }

    private fun buildRequestFlow(
        request: NetworkRequest,
        map: NetworkStateB,
        filter: NetworkCapsA,
    ): Flow<Any?> {
        // Both conditions are read when the flow is built, so a flow built while networking is
        // disallowed stays empty even if it is allowed later.
        return if (!isWifiEnabled() || !isNetworkAllowed()) emptyFlow() else callbackFlow(
            NetworkCallbackFlow(
                map,
                filter,
                this@NetworkMonitor,
                request,
            )
        )
    }

    override fun getWifiInfo(w: Category): ConsentEntity? {
        if (!isTrackingEnabled()) return null
        if (isWifiEnabled()) {
            // Missing flags return null just as wifiAllowed being false does.
            val wifiAllowed = (getActiveNetworkState() ?: return null).wifiAllowed
            if (!wifiAllowed) return null
            // WifiManager.getConnectionInfo() yalnızca wifiAllowed == true iken çağrılır
        } else {
            // From Q onward the check uses the NetworkInfo list, looking for a connected entry of
            // type TYPE_WIFI.
            val connected = isNetworkTypeConnected(ConnectivityManager.TYPE_WIFI)
            if (!connected) return null
        }
        // A null manager, null connection info or a thrown exception all return null; only the
        // exception is reported.
        val info = runCatching {
            wifiManager?.connectionInfo
        }.onFailure {
            ErrorReporter.reportException(it)
        }.getOrNull() ?: return null

        // Two separate clock reads, so ts and recordedAt can differ slightly; the elapsed value is
        // derived from recordedAt.
        val ts = System.currentTimeMillis()
        val recordedAt = System.currentTimeMillis()
        // With maskBssid set the BSSID is never stored, while the SSID always is.
        val bssid = if (maskBssid) null else info.bssid
        return ConsentEntity(
            0L,
            "parent",
            recordedAt,
            bssid,
            info.ssid,
            ts,
            ElapsedClock.toElapsed(recordedAt),
            false,
            w,
        )
    }

    /**
     * Any Throwable, including a failed cast of networkProvider, is reported and reads as not
     * connected; a null manager or list gives an empty list and false.
     */
    private fun isNetworkTypeConnected(type: Int): Boolean = try {
        val mgr = (networkProvider as ConnectivitySource).connectivityManager

        val infos = mgr?.allNetworkInfo?.filterNotNull().orEmpty()
        infos.any { it.isConnected && it.type == type }
    } catch (e: Throwable) {
        ErrorReporter.reportException(e)
        false
    }
}
