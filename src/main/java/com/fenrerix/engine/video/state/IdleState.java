/*
 * VideoState shared through INSTANCE reporting code 0; VideoState ignores the argument passed to
 * super.
 */
package com.fenrerix.engine.video.state;

public final class IdleState extends VideoState {
  public static final IdleState INSTANCE = new IdleState();

  public IdleState() {
    super(0);
  }

  @Override
  public final int code() {
    return 0;
  }
}
