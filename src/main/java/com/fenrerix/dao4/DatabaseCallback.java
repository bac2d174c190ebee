/*
 * Declares a listener notified through onEvent, either with no data or with a CallbackArg.
 */
package com.fenrerix.dao4;

import com.fenrerix.platform.CallbackArg;

public interface DatabaseCallback {
    void onEvent();

    void onEvent(CallbackArg callbackArg);
}
