package info.lanmebex.deviceatlas.deviceinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies a JSON block of properties and the name it is reported under.
 */
public interface CustomProperties {
  public JSONObject getProperties() throws JSONException;
  public String getPropertyName();
}
