/*
 * Builds a JSON object describing the default display: its physical resolution, dpi, density,
 * current window size and real size. On Android M and later the physical width and height come
 * from the display mode. Before M they come from real metrics. If either reads -1, both fall back
 * to the metrics values.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

class DisplayProperties {

    private static final String TAG = DisplayProperties.class.getName();

    private static final String WIDTH_PIXELS = "widthPixels";
    private static final String HEIGHT_PIXELS = "heightPixels";
    private static final String PIXEL_DENSITY = "pixelDensity";
    private static final String X_DPI = "xDpi";
    private static final String y_DPI = "yDpi";
    private static final String CURRENT_WIDTH_PIXELS = "currentWidthPixels";
    private static final String CURRENT_HEIGHT_PIXELS = "currentHeightPixels";
    private static final String X_REAL = "xReal";
    private static final String Y_REAL = "yReal";

    public static JSONObject getProperties(Context context) throws JSONException {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        int width;
        int height;

        // On M and later, metrics keeps the values from getMetrics, so currentWidthPixels and
        // currentHeightPixels describe the app area and can be smaller than the mode's physical
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode display_mode = display.getMode();
            height = display_mode.getPhysicalHeight();
            width = display_mode.getPhysicalWidth();
        } else {
            // pre-M API level
            display.getRealMetrics(metrics);
            // getRealMetrics has just overwritten metrics, so on this branch the current size, dpi
            // and density below are real-display values and currentWidthPixels equals widthPixels.
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        Point size = new Point();
        // The real size is read on both branches and reported separately as xReal and yReal.
        display.getRealSize(size);
        int realXPixels = size.x;
        int realYPixels = size.y;

        // error setting => set defaults
        if (width == -1 || height == -1) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        JSONObject displayPropertiesObject = new JSONObject();
        displayPropertiesObject.put(WIDTH_PIXELS, width);
        displayPropertiesObject.put(HEIGHT_PIXELS, height);
        displayPropertiesObject.put(X_DPI, metrics.xdpi);
        displayPropertiesObject.put(y_DPI, metrics.ydpi);
        displayPropertiesObject.put(CURRENT_WIDTH_PIXELS, metrics.widthPixels);
        displayPropertiesObject.put(CURRENT_HEIGHT_PIXELS, metrics.heightPixels);
        displayPropertiesObject.put(PIXEL_DENSITY, metrics.density);
        // xReal and yReal are left out when either dimension is -1; every other key is always
        // written.
        if (realXPixels != -1 && realYPixels != -1) {
            displayPropertiesObject.put(X_REAL, realXPixels);
            displayPropertiesObject.put(Y_REAL, realYPixels);
        }
        return displayPropertiesObject;
    }
}
