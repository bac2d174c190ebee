/*
 * A job callback that can be passed where one is required but does nothing.
 */
package com.fenrerix.coroutines

import kotlinx.coroutines.Job

object NoOpJobHandler : (Job) -> Unit {
    // Ignores the job.
    override fun invoke(job: Job) {
    }
}
