package info.lanmebex.deviceatlas.deviceinfo;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AudioProperties {
  private final static String PROC_ASOUND_DIR_PATH = "/proc/asound/";
  private final static String VERSION_FILE_PATH = PROC_ASOUND_DIR_PATH + "version";
  private final static String PROC_ASOUND_CARD_DIR_REGEX = "card[0-9]+";

  private final static String CARDS = "cards";
  private final static String DRIVER_VERSION = "driverVersion";

  /**
   * Lists the "id" file contents of each /proc/asound directory named like "card0" or "card12".
   * The result is empty if the directory cannot be listed.
   */
  private static JSONArray getCards() {
    JSONArray cards = new JSONArray();

    File audioDir = new File(PROC_ASOUND_DIR_PATH);
    File[] files = audioDir.listFiles();
    if (files != null) {
      for (File file : files) {
        // Pattern.matches needs the whole name to match, so "card0x" or "cards" is skipped.
        if (file.isDirectory() && Pattern.matches(PROC_ASOUND_CARD_DIR_REGEX, file.getName())) {
          File idFile = new File(file.getPath() + "/id");
          if (idFile.exists()) {
            cards.put(FileUtil.loadFirstLine(idFile.getPath()));
          }
        }
      }
    }

    return cards;
  }

  /**
   * Returns the last whitespace-separated token of /proc/asound/version, or "" when the file does
   * not exist.
   */
  private static String getDriverVersion() {
    File versionFile = new File(VERSION_FILE_PATH);
    if (versionFile.exists()) {
      String [] contents = FileUtil.loadAsString(versionFile.getPath()).split("\\s+");
      if (contents.length > 0) {
        // For "Driver Version 1.0.25." this yields "1.0.25.", period included.
        return contents[contents.length - 1];
      }
    }

    return "";
  }

  public static JSONObject getProperties() throws JSONException {
    JSONObject audioProperties = new JSONObject();

    audioProperties.put(CARDS, getCards());
    audioProperties.put(DRIVER_VERSION, getDriverVersion());

    return audioProperties;
  }
}
