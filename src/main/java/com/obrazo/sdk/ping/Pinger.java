/*
 * Runs a ping through NativePinger and, in pingSafely, turns failures into an unreachable
 * PingResult instead of throwing.
 */
package com.obrazo.sdk.ping;

import java.io.IOException;
import java.net.InetAddress;

public class Pinger {
  public static PingResult ping(InetAddress address, PingOptions options) throws IOException, InterruptedException {
    return NativePinger.ping(address, options);
  }

  public static PingResult pingSafely(InetAddress address, PingOptions options) {
    try {
      return Pinger.ping(address, options);
    } catch (InterruptedException e) {
      final PingResult pingResult = new PingResult(address);
      pingResult.reachable = false;
      pingResult.message = "Interrupted";
      return pingResult;
    } catch (OutOfMemoryError | Exception e) {
      final PingResult pingResult = new PingResult(address);
      pingResult.reachable = false;
      pingResult.message = "Native ping not available";
      return pingResult;
    }
  }
}
