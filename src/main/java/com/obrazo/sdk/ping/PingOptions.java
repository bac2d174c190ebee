/*
 * Ping settings: a TTL fixed at 128, and a timeout whose setter raises any value below 1000 to
 * 1000.
 */
package com.obrazo.sdk.ping;

public class PingOptions {
  private int ttl = 128;
  private int timeout = 1000;

  public PingOptions() { }

  public int getTtl() {
    return this.ttl;
  }

  public int getTimeout() {
    return this.timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = Math.max(timeout, 1000);
  }
}
