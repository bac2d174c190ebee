/*
 * Keeps a fixed set of external user-id providers and passes app state changes and directly
 * supplied ids to them. `initServiceImpl` builds the providers once, applies any ids buffered
 * before init, registers for foreground and background events, and delivers the first SDK_INIT
 * signal straight away. Signals from the public `handleSdkStateChanged` calls are merged into one
 * shared set and flushed to every provider on the handler after a short debounce. Provider id
 * changes go to the optional targeting listener.
 */
package com.renlarix.sdk.identity

import android.os.Handler
import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.RenlaRixTargetingData
import com.renlarix.sdk.Utils
import com.renlarix.sdk.identity.impl.FabrickProvider
import com.renlarix.sdk.identity.impl.LiveRampIdProvider
import com.renlarix.sdk.service.RenlaRixService
import kotlin.reflect.KClass

object ExtendedUserIdService : RenlaRixService() {
    val handler: Handler = Utils.getHandler()

    private var initialized: Boolean = false

    private val providers: MutableList<ExtendedUserIdProvider> = mutableListOf()

    // Delivers the collected update signals to all providers in one batch
    private val sdkStateChangedDebouceTask: Runnable = Runnable {
        callSdkStateChangedOnProviders()
    }

    /**
     * Holds trimmed ids set before init, keyed by the class the caller passed; they are applied
     * only to providers whose exact class matches the key.
     */
    private val awaitingDirectUserIdsMap: MutableMap<KClass<*>, String> = mutableMapOf()

    /**
     * Signals collect here across calls until a flush hands them to the providers and clears the
     * set.
     */
    private val awaitingUpdateSignals: MutableSet<IdentifierUpdateSignal> = mutableSetOf()

    private val activityLifecycleObserver = object : AppLifecycleHelper.ActivityLifecycleObserver {
        override fun onApplicationInBackground() {
            providers.forEach {
                if (it is ApplicationLifecycle) {
                    it.onApplicationInBackground()
                }
            }
        }

        override fun onApplicationInForeground() {
            providers.forEach {
                if (it is ApplicationLifecycle) {
                    it.onApplicationInForeground()
                }
            }
        }
    }

    /**
     * Yields null when no listener is registered; the last argument reports whether the provider
     * runs in MANAGED mode.
     */
    private fun onProviderIdentifierUpdated(provider: ExtendedUserIdProvider): Unit? =
        RenlaRixTargetingData.userIdListener?.let {
            it.onChanged(
                provider.userIdValueOrNull,
                provider.providerType,
                provider.mode == ExtendedUserIdProviderMode.MANAGED
            )
        }

    override fun initServiceImpl(completeAction: (service: RenlaRixService, success: Boolean) -> Unit) {
        // A repeated init reports success without adding the providers a second time.
        if (initialized) {
            completeAction(this, true)
            return
        }
        initialized = true

        val context = AppLifecycleHelper.getGlobalContext()
        providers.add(
            LiveRampIdProvider(
                context,
                this::onProviderIdentifierUpdated,
                "LIVERAMP_APP_ID"
            )
        )
        providers.add(
            FabrickProvider(
                context,
                this::onProviderIdentifierUpdated,
                "FABRICK_APP_ID"
            )
        )

        // Must run after both providers are added, or buffered ids would find no provider to
        // receive them.
        applyAwaitingDirectUserIdValues()

        AppLifecycleHelper.addActivityLifecycleObserver(
            activityLifecycleObserver
        )

        // Runs synchronously, so SDK_INIT and any signals queued before init reach the providers
        // before completion is reported.
        handleSdkStateChanged(setOf(IdentifierUpdateSignal.SDK_INIT), false)
        completeAction(this, true)
    }

    override fun resetImpl() {
        initialized = false
        // Clearing everything means the next init builds new providers and starts with empty
        // buffers.
        providers.clear()
        awaitingDirectUserIdsMap.clear()
        awaitingUpdateSignals.clear()
    }

    private fun applyAwaitingDirectUserIdValues() {
        providers.forEach { provider ->
            awaitingDirectUserIdsMap[provider::class]?.let {
                provider.setDirectUserIdValue(it)
            }
        }
    }

    internal fun callSdkStateChangedOnProviders() {
        // Every provider receives the same accumulated set, which is emptied only after all of
        // them have been called.
        providers.forEach { provider ->
            provider.handleSdkStateChanged(awaitingUpdateSignals)
        }
        awaitingUpdateSignals.clear()
    }

    @JvmStatic
    fun getIdsAsHttpParams(): Map<String, String> = providers.toHttpParams()

    private fun <T : ExtendedUserIdProvider> getProviderByClass(klass: KClass<T>): ExtendedUserIdProvider? =
        providers.firstOrNull {
            klass.isInstance(it)
        }

    fun <T : ExtendedUserIdProvider> setDirectUserIdValue(
        value: String,
        providerClass: KClass<T>
    ): Unit? {
        return if (initialized) {
            // After init, a class with no matching provider gives null and the value is dropped.
            getProviderByClass(providerClass)?.setDirectUserIdValue(value.trim())
        } else {
            awaitingDirectUserIdsMap[providerClass] = value.trim()
            Unit
        }
    }

    @JvmStatic
    fun handleSdkStateChanged(
        signal: IdentifierUpdateSignal
    ) {
        handleSdkStateChanged(setOf(signal))
    }

    @JvmStatic
    fun handleSdkStateChanged(
        signals: Set<IdentifierUpdateSignal>
    ) = handleSdkStateChanged(signals, true)

    /**
     * For example, signal A at 0 ms and B at 50 ms: the second call cancels the first post, so one
     * flush with {A, B} runs at about 150 ms.
     */
    private fun handleSdkStateChanged(signals: Set<IdentifierUpdateSignal>, debounce: Boolean = true) {
        handler.removeCallbacks(sdkStateChangedDebouceTask)
        awaitingUpdateSignals.addAll(signals)
        if (debounce) {
            handler.postDelayed(sdkStateChangedDebouceTask, 100)
        } else {
            sdkStateChangedDebouceTask.run()
        }
    }

    /**
     * Returns null before init, when no provider matches, or when that provider has no id.
     */
    fun <T : ExtendedUserIdProvider> getUserIdValueOrNull(providerClass: KClass<T>): String? {
        return getProviderByClass(providerClass)?.userIdValueOrNull
    }
}
