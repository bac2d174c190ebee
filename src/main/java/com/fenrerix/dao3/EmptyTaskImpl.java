/*
 * Concrete subclass of BaseTask that adds no fields or behaviour.
 */
package com.fenrerix.dao3;

import com.fenrerix.dao3.task.base.BaseTask;

public final class EmptyTaskImpl extends BaseTask {
}
