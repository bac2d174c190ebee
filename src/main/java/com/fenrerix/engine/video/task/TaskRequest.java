/*
 * BaseTask subtype that declares no members of its own.
 */
package com.fenrerix.engine.video.task;

import com.fenrerix.dao3.task.base.BaseTask;

public final class TaskRequest extends BaseTask {}
