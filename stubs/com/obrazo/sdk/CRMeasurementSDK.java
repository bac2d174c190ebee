/*
 * Stand-in for the entry class of the bundled measurement SDK, whose core is not in the tree: it
 * takes the start call and measures nothing.
 */
package com.obrazo.sdk;

import android.app.Application;

public class CRMeasurementSDK {
    private static boolean started;

    public static void init(Application application, String clientKey) {
        started = true;
    }
}
