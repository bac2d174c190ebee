/*
 * Plugs the HyprMX SDK into the mediation layer. It reads the app id from mediation settings and
 * checks that the id is present and the device runs API 28 or newer. It then starts HyprMX with
 * debug logging and privacy flags already applied. HyprMX calls back into onInitialized as the
 * initialization listener, which re-pushes privacy on success and reports the result upward.
 * Banner, interstitial and rewarded requests each create an agent bound to a placement name from
 * the same settings, and banners pick their placement by requested height.
 */
package com.velvovik.adapters

import android.os.Build
import com.velvovik.adapters.hyprmx.HyprMXBannerAgent
import com.velvovik.adapters.hyprmx.HyprMXFullscreenAgent
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.PlacementType
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlin.reflect.KClass

class HyprMXAdapter : MediationAdapter("HyprMX"),
    HyprMXIf.HyprMXInitializationListener {

    override val requiredVersion: String
        get() = "6.4.2"

    override val adapterVersion: String
        get() = "6.4.2.0"

    override val versionAndVerify: String
        get() = getConstValue(
            "com.hyprmx.android.sdk.utility.HyprMXProperties",
            "version"
        )

    override val networkClass: KClass<*>
        get() = HyprMXRequiredInformationActivity::class

    override val verifyError: String?
        get() {
            // The empty app id is checked before the OS version, so a misconfigured app on an old
            // device sees the id error first.
            if (appID.isEmpty()) return "App Id is empty"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return "HyprMX requires Android OS version API 28 or newer"
            }
            return null
        }

    override fun prepareSettings(info: MediationInfo) {
        // A value already set on appID wins; settings only fill it while it is still empty.
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("appId")
        }
    }

    /**
     * Reports ready only once HyprMX reaches INITIALIZATION_COMPLETE; any in-progress or failed
     * state counts as not initialized.
     */
    override val isInitialized: Boolean
        get() = HyprMX.getInitializationState() == HyprMXState.INITIALIZATION_COMPLETE

    override fun supportBidding(): Int {
        return 0
    }

    override fun initBanner(info: MediationInfo, size: AdSize): MediationBannerAgent {
        // Heights under 50 fall back to the base class. Heights from 50 to 249 use the standard
        // placement and 250 or more use the MREC one, so a 90-high banner reads "Id" and a
        // 250-high one reads "IdMREC".
        if (size.height < 50) {
            return super.initBanner(info, size)
        }
        val settings = info.readSettings()
        return if (size.height > 249) {
            HyprMXBannerAgent(settings.bannerId("IdMREC"))
        } else {
            HyprMXBannerAgent(settings.bannerId("Id"))
        }
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        val placementName = info.readSettings().interId("Id")
        return HyprMXFullscreenAgent(placementName, PlacementType.INTERSTITIAL)
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        val placementName = info.readSettings().rewardId("Id")
        return HyprMXFullscreenAgent(placementName, PlacementType.REWARDED)
    }

    override fun initMain() {
        val context = contextService.context
        // Debug logging and privacy are set before HyprMX.initialize so the SDK starts with them;
        // this adapter is passed as the listener that receives onInitialized.
        onDebugModeChanged(settings.debugMode)
        onUserPrivacyChanged(privacySettings)
        HyprMX.setMediationProvider("cas_ai", CAS.getSDKVersion(), adapterVersion)
        HyprMX.initialize(context, appID, this)
    }

    override fun onDebugModeChanged(debug: Boolean) {
        HyprMXLog.enableDebugLogs(debug)
    }

    // Consent is given only with GDPR consent and no CCPA opt-out;
    // declined on a CCPA opt-out or refused GDPR consent, unknown otherwise.
    private fun getConsentStatus(): ConsentStatus {
        val gdprGiven: Boolean? = privacySettings.hasConsentGDPR("HyprMX")
        val ccpaIsActive: Boolean? = privacySettings.isOutSaleCCPA("HyprMX")
        // Example: unknown GDPR with unknown CCPA skips the first branch and lands on
        // CONSENT_STATUS_UNKNOWN, while refused GDPR with no CCPA opt-out falls through to
        // CONSENT_DECLINED.
        return if ((ccpaIsActive == null || ccpaIsActive == false)
            && gdprGiven == true
        ) {
            ConsentStatus.CONSENT_GIVEN
        } else if ((ccpaIsActive != true || ccpaIsActive == false)
            && gdprGiven != false) {
            ConsentStatus.CONSENT_STATUS_UNKNOWN
        } else {
            ConsentStatus.CONSENT_DECLINED
        }
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        HyprMX.setConsentStatus(getConsentStatus())
        val coppaApplies = privacy.isAppliesCOPPA("HyprMX")
        // A null COPPA answer leaves the age-restricted setting untouched rather than forcing
        // either value.
        if (coppaApplies != null) HyprMX.setAgeRestrictedUser(coppaApplies)
    }

    override fun onInitialized(initResult: InitResult) {
        // Privacy is pushed again after a successful start. On failure the SDK message becomes the
        // error passed to the base onInitialized, and null signals success.
        val error = if (initResult.isSuccess) {
            onUserPrivacyChanged(privacySettings)
            null
        } else {
            initResult.message
        }
        onInitialized(error, 10)
    }
}
