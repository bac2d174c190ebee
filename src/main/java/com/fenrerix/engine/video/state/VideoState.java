/*
 * Base for states identified by code(); the int constructor ignores its argument and delegates.
 */
package com.fenrerix.engine.video.state;

public abstract class VideoState {
  public VideoState(int i) {
    this();
  }

  public VideoState() {}

  public abstract int code();
}
