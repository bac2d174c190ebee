/*
 * Adds nothing to BaseTask and differs from other tasks only by type.
 */
package com.fenrerix.engine.video.task.result;

import com.fenrerix.dao3.task.base.BaseTask;

public final class TaskResponse extends BaseTask {}
