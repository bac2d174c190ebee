/*
 * Captures the GL vendor and renderer strings at construction and returns them as a JSON object.
 * The constructor must run on a thread with a current GL context, as GpuRenderer.onSurfaceCreated
 * does. If glGetString returns null, that key is left out, since JSONObject.put with a null value
 * removes the mapping.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

class GpuProperties implements Properties {
    public static final String VENDOR = "vendor";
    public static final String RENDERER = "renderer";
    private static final String TAG = GpuProperties.class.getName();
    private final String vendor;
    private final String renderer;

    public GpuProperties(GL10 gl10) {
        vendor = gl10.glGetString(GL10.GL_VENDOR);
        renderer = gl10.glGetString(GL10.GL_RENDERER);
    }

    @Override
    public JSONObject getProperties() throws JSONException {
        JSONObject gpuProperties = new JSONObject();
        gpuProperties.put(VENDOR, vendor);
        gpuProperties.put(RENDERER, renderer);
        return gpuProperties;
    }
}
