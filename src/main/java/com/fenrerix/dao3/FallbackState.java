/*
 * Empty BaseTask subtype that DaoFactory.resolveDao routes to the ResolverDaoImpl store.
 */
package com.fenrerix.dao3;

import com.fenrerix.dao3.record.task.BaseTask;

public final class FallbackState extends BaseTask {
}
