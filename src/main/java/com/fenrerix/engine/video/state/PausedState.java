/*
 * VideoState with code 2, shared through INSTANCE; super's int argument is ignored.
 */
package com.fenrerix.engine.video.state;

public final class PausedState extends VideoState {
  public static final PausedState INSTANCE = new PausedState();

  public PausedState() {
    super(0);
  }

  @Override
  public final int code() {
    return 2;
  }
}
