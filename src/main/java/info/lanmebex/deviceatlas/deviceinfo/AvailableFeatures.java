package info.lanmebex.deviceatlas.deviceinfo;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableFeatures {
  private static final int UNDEFINED_FEATURE_VERSION = 0;

  /**
   * A feature with an empty name yields an empty JSON object, which is still added to the array.
   */
  private static JSONObject getFeatureProperties(FeatureInfo feature) throws JSONException {
    JSONObject featureProperties = new JSONObject();

    if (!StrUtil.isEmpty(feature.name)) {
      // FeatureInfo.version is read only on API 24 (N) and later. Older devices report 0.
      int version = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
              feature.version :
              UNDEFINED_FEATURE_VERSION;
      featureProperties.put("name", feature.name);
      featureProperties.put("maxSupportedVersion", version);
    }

    return featureProperties;
  }

  /**
   * Adds one JSON object per system feature, in the order the package manager returns them. A null
   * feature list gives an empty array.
   */
  public static JSONArray getProperties(Context context) throws JSONException {
    JSONArray featuresProperties = new JSONArray();

    FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
    if (features != null) {
      for (FeatureInfo feature: features) {
        featuresProperties.put(getFeatureProperties(feature));
      }
    }

    return featuresProperties;
  }
}
