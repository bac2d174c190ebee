/*
 * Receives in-app broadcasts that carry an integer event code and turns them into SDK actions: a
 * heartbeat notification or a consent flag stored in the consent repository. The companion
 * functions build an explicit intent aimed at this receiver, limited to the app's own package, and
 * send it. onReceive moves the work off the calling thread with doAsync, parses the code back into
 * an EventType and dispatches it, logging rather than rethrowing any exception.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ConsentEventType
import com.zalrobex.weplansdk.SdkRepositoryLocator
import com.zalrobex.weplansdk.notifyHeartbeat

class HeartbeatReceiver : BroadcastReceiver() {

    private enum class EventType(private val value: Int) {
        Unknown(-1),
        Heartbeat(0),
        UserConsentShow(1),
        UserConsentAllow(2);

        fun getValue(): Int {
            return this.value
        }

        companion object EventTypeCompanion {
            /**
             * Linear scan over the constants: fromValue(2) gives UserConsentAllow, while an
             * unlisted code such as 7 gives Unknown.
             */
            fun fromValue(value: Int): EventType {
                return values().asSequence().firstOrNull { it.getValue() == value } ?: Unknown
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        doAsync {
            try {
                Logger.Log.info("Sending Heartbeat Events from Receiver -> ${intent?.parseEventType()}")
                sendHeartbeat(context, intent)
            } catch (error: Exception) {
                Logger.Log.error(error, "Error in Heartbeat Receiver")
            }
        }
    }

    private fun sendHeartbeat(context: Context?, intent: Intent?) {
        if(context == null || intent == null) return

        when(intent.parseEventType()) {
            EventType.Heartbeat -> context.notifyHeartbeat()
            EventType.UserConsentShow -> context.setConsentShown()
            EventType.UserConsentAllow -> context.setConsentAllowed()
            else -> Unit
        }
    }

    private fun Context.setConsentShown() {
        SdkRepositoryLocator[this].consentRepository
            .setEventConsented(ConsentEventType.UserConsentShow, true)
    }

    private fun Context.setConsentAllowed() {
        SdkRepositoryLocator[this].consentRepository
            .setEventConsented(ConsentEventType.UserConsentAllow, true)
    }

    private fun Intent.parseEventType(): EventType {
        return EventType.fromValue(
            value = getIntExtra(EXTRA_EVENT, EventType.Unknown.getValue())
        )
    }

    companion object {
        private const val EXTRA_EVENT = "eventType"
        private const val EVENT_KEY = ".zalrobex.weplansdk.heartbeatReceiver"

        fun sendHeartbeat(context: Context) {
            context.getIntent(EventType.Heartbeat).run {
                setPackage(context.packageName)
                context.sendBroadcast(this)
            }
        }

        fun sendConsentShowBroadcast(context: Context) {
            context.getIntent(EventType.UserConsentShow).run {
                setPackage(context.packageName)
                context.sendBroadcast(this)
            }
        }

        /**
         * Sends the same UserConsentShow event as sendConsentShowBroadcast, so the receiver
         * records the consent screen as shown either way.
         */
        fun sendConsentShowReminder(context: Context) {
            context.getIntent(EventType.UserConsentShow).run {
                setPackage(context.packageName)
                context.sendBroadcast(this)
            }
        }

        private fun Context.getIntent(eventType: EventType): Intent {
            // The action is the application package plus a fixed suffix, and the event code
            // travels in the "eventType" extra that parseEventType reads.
            return Intent(this, HeartbeatReceiver::class.java)
                .setAction(applicationInfo.packageName + EVENT_KEY)
                .putExtra(EXTRA_EVENT, eventType.getValue())
        }
    }
}
