package info.lanmebex.deviceatlas.deviceinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A block of properties collected at run time, such as the GPU's.
 */
interface Properties {
    /**
     * A JSONException here leaves the gpu section out; the data is still handed on.
     */
    JSONObject getProperties() throws JSONException;
}
