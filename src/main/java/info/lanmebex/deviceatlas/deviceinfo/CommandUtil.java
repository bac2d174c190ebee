package info.lanmebex.deviceatlas.deviceinfo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class CommandUtil {
  private static final String TAG = info.lanmebex.deviceatlas.deviceinfo.CommandUtil.class.getName();

  /**
   * Runs the command and returns its stdout lines. If exec fails, it returns an empty list.
   */
  public static List<String> getCommandOutput(String commandLine) {
    List<String> output = new ArrayList<String>();
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(commandLine);
    } catch (IOException e) {
      Log.d(TAG, "Could not execute command: " + commandLine);
    }

    if (process != null) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Reads until end of stream, so this blocks until the command closes its output.
        while ((line = reader.readLine()) != null) {
          output.add(line);
        }
      } catch (IOException e) {
        Log.d(TAG, e.toString());
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            // not much we can do here if an exception is thrown while we close reader
          }
        }
      }

      // The process is destroyed only after its output is fully read or reading has failed.
      process.destroy();
    }

    return output;
  }
}
