package info.lanmebex.deviceatlas.deviceinfo;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerProperties {
  private static final String[] CUSTOMER_PROPERTIES_FILE_PATHS = {
          "/system/xhl/customer.prop",
          "/system/media/customer.prop"
  };

  public static JSONObject getProperties() throws JSONException {
    JSONObject customerProperties = new JSONObject();

    // Only the first path with non-empty contents is used. If none has content, the object is
    // empty.
    for (String filePath: CUSTOMER_PROPERTIES_FILE_PATHS) {
      String contents = FileUtil.loadAsString(filePath);
      if (!contents.isEmpty()) {
        customerProperties.put("content", contents);
        customerProperties.put("path", filePath);
        break;
      }
    }

    return customerProperties;
  }
}
