/*
 * Formats epoch times as UTC strings with minute precision in the pattern yyyy-MM-dd'T'HH:mmZ; the
 * seconds variant multiplies by 1000 first.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

class DateUtil  {

  private static final DateFormat DATE_FORMAT;

  static {
    DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
    DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public static String formatDateMilliseconds(long timeMil){

    // Seconds and milliseconds are truncated, not rounded, and Z renders the UTC offset as +0000.
    return DATE_FORMAT.format(timeMil);
  }

  public static String formatDateSeconds(long timeSec) {

    return formatDateMilliseconds(timeSec * 1000);
  }

}
