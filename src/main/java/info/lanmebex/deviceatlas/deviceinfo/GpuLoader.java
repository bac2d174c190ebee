/*
 * Adds a 1x1 GLSurfaceView on top of the activity's content view so that a GL context is created,
 * with a GpuRenderer that reads the GPU strings and passes them to the callback. Creating and
 * inserting the view is posted to the UI thread, since views may only be touched there.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

class GpuLoader {
    public void load(Activity activityContext, DataCollectorTask.AsyncResponse callback) {
        activityContext.runOnUiThread(new Runnable() {
            public void run() {
                GLSurfaceView glSurfaceView = new GLSurfaceView(activityContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The fixed one-pixel size overrides the WRAP_CONTENT values passed above.
                params.height = 1;
                params.width = 1;
                glSurfaceView.setLayoutParams(params);
                glSurfaceView.setZOrderOnTop(true);
                glSurfaceView.setRenderer(new GpuRenderer(activityContext, glSurfaceView, callback));
                ViewGroup myView = (ViewGroup) activityContext.findViewById(android.R.id.content);
                myView.addView(glSurfaceView);
            }
        });
    }
}
