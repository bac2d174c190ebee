package info.lanmebex.deviceatlas.deviceinfo;

import android.app.Activity;

public class ActivityFactory {

  /**
   * The argument is ignored. The result always comes from ActivityLifeCycleCallback's current
   * activity.
   */
  static Activity getActivity(Activity activity) {

    return ActivityLifeCycleCallback.getCurrentActivity();
  }
}
