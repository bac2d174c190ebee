/*
 * Wires the PartnerAdapter lifecycle to PurposesTransparency calls. onInitialize stores
 * specialFeatureOptIns as jurisdiction, and initializeSdk makes no SDK call until it is set.
 * onStart and an already-started consent change both run initializeSdk, onStop runs disableSdk,
 * and onExtras reports a guid.
 */
package io.bravovia.adapters

import android.content.Context
import com.fenrerix.PubPurposesConsent
import com.fenrerix.PurposesTransparency
import io.bravovia.BravoviaLog
import io.bravovia.consent.ConsentManager
import io.bravovia.consent.models.ConsentData
import io.bravovia.extensions.extrasOf
import io.bravovia.models.Extras
import io.bravovia.partners.PartnerAdapter

class OutlogicAdapter : PartnerAdapter(
    "outlogic",
    "Outlogic",
    VERSION
) {
    companion object {
        private const val VERSION = "294.2.4.16"
    }

    override val consentConfig = OutlogicConsent

    private var jurisdiction: Int? = null

    override suspend fun onInitialize(context: Context, extras: Extras) {
        val consent = PurposesTransparency.numCustomPurposes(context).await()
        // Any other result type throws IllegalArgumentException, so jurisdiction stays null and
        // later initializeSdk calls return early.
        require(consent is PubPurposesConsent)
        jurisdiction = consent.specialFeatureOptIns
    }

    override suspend fun onExtras(context: Context): Extras {
        return extrasOf("guid" to getGuid(context).getOrNull())
    }

    override suspend fun onStart(context: Context) {
        initializeSdk(context)
    }

    override suspend fun onStop(context: Context) {
        disableSdk(context)
    }

    override suspend fun onConsentChange(context: Context, consent: ConsentData) {
        if (!isStarted) return
        initializeSdk(context, consent)
    }

    /**
     * By default consent is read from ConsentManager; a null consent skips the SDK call.
     */
    private suspend fun initializeSdk(
        context: Context,
        consent: ConsentData? = ConsentManager.get(context)
    ) {
        if (consent == null) return

        val optIn = hasConsent(context, consent)
        val jurisdiction = this.jurisdiction ?: return

        BravoviaLog.v("Initializing Outlogic SDK (consent = $optIn, jurisdiction = $jurisdiction)")
        // Passes 2 when hasConsent is true and 1 otherwise, with jurisdiction wrapped in a
        // one-element list; for example, opted in with jurisdiction 3 sends (context, 2, [3]).
        PurposesTransparency.vendorListVersion(
            context,
            if (optIn) 2 else 1,
            listOf(jurisdiction)
        ).await()
    }

    private suspend fun disableSdk(context: Context) {
        PurposesTransparency.vendorMaxVendorId(context).await()
    }

    /**
     * A failed lookup becomes a failed Result, so onExtras gets a null guid instead of an
     * exception.
     */
    private suspend fun getGuid(context: Context): Result<String> = runCatching {
        PurposesTransparency.numPubRestriction(context).await()
    }
}
