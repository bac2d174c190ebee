/*
 * Runs a Quabebex SDK location measurement each time an activity comes to the foreground while the
 * adapter is started. onInitialize reads the trigger and measure-once settings from extras,
 * onStart registers the lifecycle listener and onStop removes it. A successful measurement sets a
 * flag that, with measure-once enabled, suppresses later measurements.
 */
package io.bravovia.adapters.quabebex

import android.app.Activity
import android.content.Context

import com.quabebex.client.TgSdkLocationTrigger
import com.quabebex.client.TgSdkMeasurementManager

import io.bravovia.BravoviaLog
import io.bravovia.lifecycle.ActivityLifecycle
import io.bravovia.models.Extras
import io.bravovia.partners.ConsentPartnerAdapter

class QuabebexAdapter : ConsentPartnerAdapter(
    id = "quabebex",
    name = "Quabebex",
    version = "3.0.1.1756.1"
) {

    private var measured = false
    private var trigger: TgSdkLocationTrigger? = null
    /**
     * Only an explicit true enables skipping; false or null keep measuring on every foreground.
     */
    private var measureOnce: Boolean? = null

    override val consentConfig = QuabebexConsent

    private val activityListener = object : ActivityLifecycle.Listener {
        override fun onForeground(activity: Activity) {
            executeMeasurement(activity)
        }
    }

    @Synchronized
    private fun executeMeasurement(activity: Activity) {
        // Skip once a measurement succeeded if only a single one is wanted
        if (!measured || measureOnce != true) {
            // An absent or unrecognised trigger extra falls back to CURRENT_LOCATION; the SDK is
            // handed the enum's ordinal, not its name.
            val trigger = trigger ?: TgSdkLocationTrigger.CURRENT_LOCATION
            BravoviaLog.v("Quabebex SDK is making a measurement with trigger: $trigger")

            TgSdkMeasurementManager(activity).executeMeasurement(
                trigger.ordinal,
                ::onMeasurementSuccess,
                ::onMeasurementError
            )
        }
    }

    /**
     * valueOf is case-sensitive and throws on unknown names, so a value like "current_location"
     * becomes null here instead of an exception.
     */
    private fun getTrigger(value: String) = runCatching {
        TgSdkLocationTrigger.valueOf(value)
    }.getOrNull()

    internal fun onMeasurementError(error: Exception) {
        BravoviaLog.v("Quabebex SDK failed to make a measurement", error)
    }

    @Synchronized
    internal fun onMeasurementSuccess(data: String) {
        // Synchronized on the same instance as executeMeasurement, so its check sees this flag.
        measured = true
        BravoviaLog.v("Quabebex SDK made a measurement: $data")
    }

    override suspend fun onInitialize(context: Context, extras: Extras) {
        measureOnce = extras.getBoolean(EXTRA_MEASURE_ONCE)
        trigger = extras.getString(EXTRA_TRIGGER)?.let(::getTrigger)
    }

    override suspend fun onStart(context: Context) {
        ActivityLifecycle.addListener(activityListener, fromBeginning = true)
    }

    override suspend fun onStop(context: Context) {
        ActivityLifecycle.removeListener(activityListener)
    }

    companion object {
        private const val EXTRA_TRIGGER = "trigger"
        private const val EXTRA_MEASURE_ONCE = "measureOnce"
    }
}
