package info.lanmebex.deviceatlas.deviceinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CameraProperties {
  private static final String TAG = info.lanmebex.deviceatlas.deviceinfo.CameraProperties.class.getName();

  protected static final String WIDTH_PIXELS = "widthPixels";
  protected static final String HEIGHT_PIXELS = "heightPixels";
  protected static final String MEGA_PIXELS = "megaPixels";
  protected static final String FACING = "facing";
  protected static final String HAS_FLASH = "hasFlash";
  protected static final String FACING_BACK = "back";
  protected static final String FACING_FRONT = "front";
  protected static final String FACING_EXTERNAL = "external";

  public static JSONArray getProperties(Context context) throws JSONException {
    List<Camera> cameras = new ArrayList<Camera>();

    // Camera data always comes from the camera2-based CameraV2. The empty list built just above is
    // discarded.
    cameras = CameraV2.getCameras(context);

    JSONArray camerasArr = new JSONArray();
    // Each camera becomes an object with widthPixels, heightPixels, megaPixels, facing and
    // hasFlash keys.
    for (Camera cam : cameras) {
      JSONObject jsonCamera = new JSONObject();

      jsonCamera.put(WIDTH_PIXELS, cam.widthPixels);
      jsonCamera.put(HEIGHT_PIXELS, cam.heightPixels);
      jsonCamera.put(MEGA_PIXELS, cam.megaPixels);
      jsonCamera.put(FACING, cam.facing);
      jsonCamera.put(HAS_FLASH, cam.hasFlash);

      camerasArr.put(jsonCamera);
    }

    return camerasArr;
  }
}
