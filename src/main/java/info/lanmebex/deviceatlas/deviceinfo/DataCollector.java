package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Application;
import android.content.Context;

/**
 * Collects the device's properties once at start and sends them to the data collector endpoint.
 * The endpoint is the system property ENDPOINT_PROPERTY when it is set, else DataSender's own.
 */
public class DataCollector {
    static final String VERSION = "1.0";
    public static final String ENDPOINT_PROPERTY = "deviceatlas.endpoint";
    private static ActivityLifeCycleCallback lifeCycleCallback;

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Registers the callback once, and only when the app context is an Application; later
        // calls still collect and send again.
        if (lifeCycleCallback == null && appContext instanceof Application) {
            lifeCycleCallback = new ActivityLifeCycleCallback();
            ((Application) appContext).registerActivityLifecycleCallbacks(lifeCycleCallback);
        }
        DataSender sender = new DataSender(appContext);
        // The property, when set, replaces the sender's endpoint.
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null) sender.setDataCollectorEndpoint(endpoint);
        new DataCollectorTask(appContext, sender).execute();
    }
}
