/*
 * Holds a target address and ping options for one ping; forAddress creates one through the private
 * constructor. execute resolves the hostname only when no address is set, then passes the address
 * and options to Pinger.pingSafely, so ping failures come back as a result instead of an
 * exception.
 */
package com.obrazo.sdk.ping;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PingRequest {

  private InetAddress address;
  private String hostname = null;

  private final PingOptions options;
  private int sentCount = 0;
  private int repeatCount = 1;
  private boolean stopped = false;

  private PingRequest() {
    this.options = new PingOptions();
  }

  private void resolveAddress() throws UnknownHostException {
    if (this.address == null && this.hostname != null) {
      this.address = InetAddress.getByName(this.hostname);
    }
  }

  /**
   * Negative counts are rejected. Other values go to the options' timeout setter, which turns
   * anything below 1000 into 1000.
   */
  public PingRequest setTimes(int times) {
    if (times < 0) {
      throw new IllegalArgumentException("Times cannot be less than 0");
    } else {
      this.options.setTimeout(times);
      return this;
    }
  }

  public static PingRequest forAddress(InetAddress address) {
    final PingRequest pingRequest = new PingRequest();
    pingRequest.setAddress(address);
    return pingRequest;
  }

  private void setAddress(InetAddress address) {
    this.address = address;
  }

  public PingResult execute() throws UnknownHostException {
    this.stopped = false;
    this.resolveAddress();
    return Pinger.pingSafely(this.address, this.options);
  }

}
