package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device's properties off the main thread, adds the GPU's from the activity in front
 * when there is one, and hands the JSON on.
 */
class DataCollectorTask extends AsyncTask<Void, Void, JSONObject> {
    private static final String TAG = DataCollectorTask.class.getName();

    /**
     * Receives properties that are collected asynchronously
     */
    interface AsyncResponse {
        void completed(Properties properties);
    }

    /**
     * Lets each collector throw checked exceptions for put to catch.
     */
    private interface Section {
        Object collect() throws Exception;
    }

    private final Context context;
    private final HandleDataCallback handler;

    DataCollectorTask(Context context, HandleDataCallback handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject json = new JSONObject();
        // A JSONException here is only logged; json is still handed on, possibly without info and
        // data.
        try {
            JSONObject info = new JSONObject();
            info.put("version", DataCollector.VERSION);
            info.put("timestamp", DateUtil.formatDateMilliseconds(System.currentTimeMillis()));
            JSONObject data = new JSONObject();
            // Each section is collected on its own, so a failing collector loses only its key.
            put(data, "build", this::getBuild);
            put(data, "cpu", CpuProperties::getProperties);
            put(data, "display", () -> DisplayProperties.getProperties(context));
            put(data, "audio", AudioProperties::getProperties);
            put(data, "camera", () -> CameraProperties.getProperties(context));
            put(data, "features", () -> AvailableFeatures.getProperties(context));
            put(data, "gps", () -> GpsProperties.getProperties(context));
            put(data, "inputDevices", InputDevicesProperties::getProperties);
            put(data, "mediaCodecs", MediaCodecProperties::getProperties);
            put(data, "customer", CustomerProperties::getProperties);
            json.put("info", info);
            json.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return json;
    }

    /**
     * A collector that fails leaves its section out
     */
    private static void put(JSONObject data, String key, Section section) {
        try {
            data.put(key, section.collect());
        } catch (Exception e) {
            Log.w(TAG, key + ": " + e);
        }
    }

    private JSONObject getBuild() throws JSONException {
        JSONObject build = new JSONObject();
        build.put("fingerprint", Build.FINGERPRINT);
        build.put("manufacturer", Build.MANUFACTURER);
        build.put("model", Build.MODEL);
        build.put("sdkInt", Build.VERSION.SDK_INT);
        return build;
    }

    @Override
    protected void onPostExecute(final JSONObject json) {
        // Runs on the main thread; with no activity the data goes on without the gpu section.
        Activity activity = ActivityFactory.getActivity(null);
        if (activity == null) {
            handler.handleData(json);
            return;
        }
        new GpuLoader().load(activity, new AsyncResponse() {
            @Override
            public void completed(Properties properties) {
                try {
                    // If data is missing this throws; the gpu is left out and the handler still
                    // gets json.
                    json.getJSONObject("data").put("gpu", properties.getProperties());
                } catch (JSONException e) {
                    Log.w(TAG, "gpu: " + e);
                }
                handler.handleData(json);
            }
        });
    }
}
