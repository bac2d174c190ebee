package info.lanmebex.deviceatlas.deviceinfo;

import android.annotation.TargetApi;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class CameraV1 {
    private static final String TAG = info.lanmebex.deviceatlas.deviceinfo.CameraV1.class.getName();

    /**
     * Opens each camera in turn. Any RuntimeException, such as a camera in use, skips that camera
     * and continues with the next.
     */
    public static List<Camera> getCameras() {
        List<Camera> cameras = new ArrayList<Camera>();
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera camera = null;

            try {
                // acquires camera hardware
                camera = android.hardware.Camera.open(i);

                // Parameters are read while the camera is open, because release happens in
                // finally.
                android.hardware.Camera.Parameters params = camera.getParameters();

                // finds the available picture sizes, returning the largest
                List<Size> sizes = params.getSupportedPictureSizes();
                Size largest = null;
                for (int j = 0; j < sizes.size(); j++) {
                    Size size = sizes.get(j);
                    // "Largest" is chosen by width only. On equal widths the first size listed
                    // wins, whatever its height.
                    if (largest == null || size.width > largest.width) {
                        largest = size;
                    }
                }

                // A camera reporting no picture sizes is left out of the result.
                if (largest != null) {
                    // finds camera's facing and flash settings
                    String facing = getFacing(i);
                    boolean hasFlash = CameraV1.hasFlash(params);

                    // creates a new camera object and adds it to the list
                    Camera currentCamera = new Camera(largest.width, largest.height, facing, hasFlash);
                    cameras.add(currentCamera);
                }
            } catch (RuntimeException e) {
                Log.d(TAG, e.toString());
            } finally {
                // releases camera hardware
                if (camera != null) {
                    camera.release();
                }
            }
        }

        return cameras;
    }

    private static String getFacing(int id) {
        String cameraFacing;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(id, cameraInfo);

        switch (cameraInfo.facing) {
            case android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK:
                cameraFacing = CameraProperties.FACING_BACK;
                break;
            case android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT:
                cameraFacing = CameraProperties.FACING_FRONT;
                break;
            default:
                // Unknown facing values are kept as "id=<value>" rather than dropped.
                cameraFacing = "id=" + cameraInfo.facing;
        }

        return cameraFacing;
    }

    public static boolean hasFlash(android.hardware.Camera.Parameters params) {
        List<String> flashModes = params.getSupportedFlashModes();
        // if flash modes are null or empty, camera does not have flash
        if (flashModes == null || flashModes.isEmpty()) {
            return false;
        }

        // if flash modes contains only 'off', camera does not have flash
        if (flashModes.size() == 1 && flashModes.get(0).equals(android.hardware.Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }
        return true;
    }
}
