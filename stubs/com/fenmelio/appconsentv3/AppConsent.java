/*
 * Stand-in for the consent SDK (com.fenmelio.appconsentv3 API, not served by any registry; the tree
 * holds only some of its internals). It has no server: it keeps the user's answer (the extra vendors
 * and whether each is allowed) in the app's preferences, reports the notice as due until an answer is
 * stored, and answers getAllExtraVendors from the stored answer.
 */
package com.fenmelio.appconsentv3;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener;
import com.fenmelio.appconsentv3.ui.model.ACConsentStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppConsent {
    static final String ANSWER_KEY = "APPCONSENT_EXTRA_VENDORS";
    private OnPresentNoticeListener listener;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication());
    }

    public void setOnPresentNoticeListener(OnPresentNoticeListener listener) {
        this.listener = listener;
    }

    /**
     * True when the notice is to be shown: forced, or no answer is stored yet
     */
    public Boolean tryToDisplayNotice(boolean force) {
        return force || !prefs().contains(ANSWER_KEY);
    }

    /**
     * The user's answer to the notice: each extra vendor and whether it is allowed
     */
    public void saveAnswer(Map<String, Boolean> vendors) {
        prefs().edit().putString(ANSWER_KEY, new JSONObject(vendors).toString()).apply();
        if (listener != null) listener.presentConsentGiven();
    }

    public void clearConsent() {
        prefs().edit().remove(ANSWER_KEY).apply();
    }

    public Map<String, Boolean> getAllExtraVendors(ACConsentStatus status) {
        Map<String, Boolean> vendors = new HashMap<>();
        try {
            JSONObject answer = new JSONObject(prefs().getString(ANSWER_KEY, "{}"));
            for (Iterator<String> it = answer.keys(); it.hasNext(); ) {
                String vendor = it.next();
                vendors.put(vendor, answer.getBoolean(vendor));
            }
        } catch (JSONException e) {
            if (listener != null) listener.presentConsentError(e);
        }
        return vendors;
    }

    /**
     * With no server there is never a newer notice
     */
    public void checkForUpdate(Function1<Boolean, Unit> onResult, Function1<Throwable, Unit> onError) {
        onResult.invoke(false);
    }
}
