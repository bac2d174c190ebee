/*
 * Reads a text file line by line and trims each line, returning a list, a single string or just
 * the first line. A failure to read is logged at debug level and yields the lines read before it,
 * so a missing file gives an empty result rather than an exception.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FileUtil {

  private static final String TAG = FileUtil.class.getName();

  public static String loadAsString(String filePath) {
    List<String> lines = loadLines(filePath);
    StringBuilder stringBuilder = new StringBuilder();
    for (String line : lines) {
      // Every line, including the last, gets a newline, so lines "a" and "b" give "a\nb\n" and an
      // empty file gives an empty string.
      stringBuilder.append(line).append("\n");
    }
    return stringBuilder.toString();
  }

  public static String loadFirstLine(String filePath) {
    List<String> lines = loadLines(filePath, true);
    // Returns "" for an empty or unreadable file.
    return (lines == null || lines.isEmpty()) ? "" : lines.get(0);
  }

  public static List<String> loadLines(String filePath) {
    return loadLines(filePath, false);
  }

  private static List<String> loadLines(String filePath, boolean firstLineOnly) {
    BufferedReader br = null;
    List<String> lines = new ArrayList<String>();
    try {
      br = new BufferedReader(new FileReader(new File(filePath)));
      String line;
      while ((line = br.readLine()) != null) {
        // Leading and trailing whitespace is dropped, so "  x " is stored as "x".
        lines.add(line.trim());
        if (firstLineOnly) {
          break;
        }
      }
    } catch (IOException e) {
      Log.d(TAG, "Could not read file: " + filePath);
    } finally {
      try {
        if (br != null) {
          br.close();
        }
      } catch (IOException e) {
        // noop
      }
    }

    return lines;
  }

}
