/*
 * Relays consent-notice outcomes to its ConsentManager2: when consent is given it hands the
 * allowed extra vendors to the manager's vendor callback, and on error it clears the manager's
 * notice listener and logs the error.
 */
package com.dortalix.arrangerkeyboard;

import android.util.Log;

import androidx.annotation.NonNull;

import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener;
import com.fenmelio.appconsentv3.ui.model.ACConsentStatus;

import java.util.Map;

class ConsentListener implements OnPresentNoticeListener {

    final ConsentManager2 manager;

    ConsentListener(ConsentManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void presentConsentGiven() {
        Log.e("AppConsentPresent", "");
        Map<String, Boolean> map = manager.appConsent.getAllExtraVendors(ACConsentStatus.ALLOWED);
        if (manager.vendorCallback != null) {
            manager.vendorCallback.onVendorsReady(map);
        }
    }

    @Override
    public void presentConsentError(@NonNull Throwable err) {
        // Clearing the listener first means no further notice events reach this object after an
        // error.
        manager.clearListener();
        Log.e("AppConsentError", err.toString());
    }
}
