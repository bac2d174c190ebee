package info.lanmebex.deviceatlas.deviceinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraV2 {
    private static final String TAG = info.lanmebex.deviceatlas.deviceinfo.CameraV2.class.getName();

    /**
     * Returns one Camera per camera2 id. On CameraAccessException or SecurityException it returns
     * the cameras gathered so far.
     */
    public static List<Camera> getCameras(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        List<Camera> cameras = new ArrayList<Camera>();

        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                // Unboxing the Boolean characteristic assumes FLASH_INFO_AVAILABLE is present.
                boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Rect size = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                String facing = getFacing(characteristics);
                // Size is the sensor's active array in pixels, not a picture size as in CameraV1.
                cameras.add(new Camera(size.width(), size.height(), facing, flash));
            }
        } catch (CameraAccessException | SecurityException e) {
            Log.d(TAG, e.toString());
        }
        return cameras;
    }

    private static String getFacing(CameraCharacteristics characteristics) {
        Integer deviceOrientation = characteristics.get(CameraCharacteristics.LENS_FACING);
        String cameraFacing;

        // Switching on the Integer unboxes it, so a missing LENS_FACING would throw. Other values
        // map to "id=<value>".
        switch (deviceOrientation) {
            case CameraCharacteristics.LENS_FACING_BACK:
                cameraFacing = CameraProperties.FACING_BACK;
                break;
            case CameraCharacteristics.LENS_FACING_FRONT:
                cameraFacing = CameraProperties.FACING_FRONT;
                break;
            case CameraCharacteristics.LENS_FACING_EXTERNAL:
                cameraFacing = CameraProperties.FACING_EXTERNAL;
                break;
            default:
                cameraFacing = "id=" + deviceOrientation;
        }

        return cameraFacing;
    }
}
