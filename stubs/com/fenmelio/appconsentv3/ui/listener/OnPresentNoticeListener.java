/*
 * Stand-in for the consent SDK (com.fenmelio.appconsentv3 API, not served by any registry; the tree
 * holds only some of its internals). It has no server: it keeps the user's answer (the extra vendors
 * and whether each is allowed) in the app's preferences, reports the notice as due until an answer is
 * stored, and answers getAllExtraVendors from the stored answer.
 */
package com.fenmelio.appconsentv3.ui.listener;

public interface OnPresentNoticeListener {
    void presentConsentGiven();

    void presentConsentError(Throwable error);
}
