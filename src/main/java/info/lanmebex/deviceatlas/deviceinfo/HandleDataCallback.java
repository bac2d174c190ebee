/*
 * Accepts a collected JSON object; DataSender implements it by posting the object to its endpoint.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import org.json.JSONObject;

public interface HandleDataCallback {
    void handleData(JSONObject json);
}
