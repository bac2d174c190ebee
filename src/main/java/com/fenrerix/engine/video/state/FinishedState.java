/*
 * VideoState shared through INSTANCE reporting code 3; super's int argument is discarded.
 */
package com.fenrerix.engine.video.state;

public final class FinishedState extends VideoState {
  public static final FinishedState INSTANCE = new FinishedState();

  public FinishedState() {
    super(0);
  }

  @Override
  public final int code() {
    return 3;
  }
}
