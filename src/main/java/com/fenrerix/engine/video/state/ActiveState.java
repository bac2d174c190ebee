/*
 * VideoState shared through INSTANCE with code 1; the 0 passed to super is ignored.
 */
package com.fenrerix.engine.video.state;

public final class ActiveState extends VideoState {
  public static final ActiveState INSTANCE = new ActiveState();

  public ActiveState() {
    super(0);
  }

  @Override
  public final int code() {
    return 1;
  }
}
