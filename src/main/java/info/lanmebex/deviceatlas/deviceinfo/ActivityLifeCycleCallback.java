package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity in front, which the GPU loader draws in.
 */
class ActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Null whenever no activity is resumed.
     */
    private static Activity currentActivity;

    static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared first, so a late pause of the old activity doesn't clear one already resumed.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
