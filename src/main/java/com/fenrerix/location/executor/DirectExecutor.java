package com.fenrerix.location.executor;

import java.util.concurrent.Executor;

/** Runs each task immediately on the calling thread. */
public final class DirectExecutor implements Executor {

  /**
   * Shared instance; it keeps no state, so one is enough.
   */
  public static final DirectExecutor instance = new DirectExecutor();

  @Override
  public final void execute(Runnable command) {
    // Exceptions thrown by the task reach the caller directly.
    command.run();
  }
}
