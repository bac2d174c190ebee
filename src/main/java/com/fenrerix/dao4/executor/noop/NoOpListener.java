/*
 * DatabaseCallback whose two onEvent variants both do nothing, for callers that need a callback
 * but ignore events.
 */
package com.fenrerix.dao4.executor.noop;

import com.fenrerix.dao4.DatabaseCallback;
import com.fenrerix.platform.CallbackArg;

public final class NoOpListener implements DatabaseCallback {
    @Override
    public void onEvent(CallbackArg event) {
    }

    @Override
    public void onEvent() {
    }
}
