/*
 * Reports, as a boolean under hasGps in a new JSON object, whether the device declares the GPS
 * location feature.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsProperties {
    private static final String HAS_GPS = "hasGps";

    public static JSONObject getProperties(Context context) throws JSONException {
        JSONObject gpsObject = new JSONObject();
        gpsObject.put(HAS_GPS, context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
        return gpsObject;
    }
}
