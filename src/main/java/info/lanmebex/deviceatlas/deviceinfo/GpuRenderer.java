/*
 * Renderer whose only work happens in onSurfaceCreated. On the GL thread it builds GpuProperties
 * while the context is current. It then posts to the UI thread to remove the temporary surface
 * view from the content view and hand the properties to the callback. The drawing and resize
 * callbacks do nothing.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GpuRenderer implements GLSurfaceView.Renderer {
    private Activity activityContext;
    private GLSurfaceView glSurfaceView;
    private DataCollectorTask.AsyncResponse callback;

    protected GpuRenderer(Activity activityContext, GLSurfaceView glSurfaceView, DataCollectorTask.AsyncResponse callback) {
        this.activityContext = activityContext;
        this.glSurfaceView = glSurfaceView;
        this.callback = callback;
    }

    public void onDrawFrame(GL10 gl10) {

    }

    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        final GpuProperties gpuProperties = new GpuProperties(gl10);
        // The view can only be removed on the UI thread, so the GL thread just captures the values
        // and hands off.
        activityContext.runOnUiThread(new Runnable() {
            public void run() {
                ViewGroup myView = (ViewGroup) activityContext.findViewById(android.R.id.content);
                myView.removeView(glSurfaceView);
                callback.completed(gpuProperties);
            }
        });
    }
}
