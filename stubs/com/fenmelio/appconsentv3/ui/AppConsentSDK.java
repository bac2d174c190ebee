/*
 * Stand-in for the consent SDK (com.fenmelio.appconsentv3 API, not served by any registry; the tree
 * holds only some of its internals). It has no server: it keeps the user's answer (the extra vendors
 * and whether each is allowed) in the app's preferences, reports the notice as due until an answer is
 * stored, and answers getAllExtraVendors from the stored answer.
 */
package com.fenmelio.appconsentv3.ui;

import com.fenmelio.appconsentv3.AppConsent;
import com.fenmelio.appconsentv3.ui.model.ACConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppConsentSDK {
    private static AppConsent instance;

    public static boolean isSdkInitialized() {
        return instance != null;
    }

    public static AppConsent getInstance() {
        return instance;
    }

    public static void initialize(String appKey, ACConfiguration configuration, Function1<AppConsent, Unit> onReady) {
        instance = new AppConsent();
        onReady.invoke(instance);
    }
}
