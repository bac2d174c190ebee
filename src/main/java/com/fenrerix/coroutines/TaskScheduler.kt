/*
 * Runs work on one coroutine scope built from the given dispatcher. Callbacks and suspend tasks
 * queue under a lock until runPending runs them in order on the calling thread, while asyncIn and
 * launchIn start coroutines in the scope at once. The SupervisorJob keeps one failed child from
 * cancelling the others.
 */
package com.fenrerix.coroutines

import com.fenrerix.monitor.AsyncBlock
import com.fenrerix.support.pending.SuspendTask
import com.fenrerix.tasks.CallbackTask
import com.fenrerix.tasks.QueuedTask
import com.fenrerix.tasks.SuspendTaskEntry
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class TaskScheduler(
    private val dispatcher: CoroutineDispatcher,
    private val exceptionHandler: CoroutineExceptionHandler?
) {
    @Volatile
    private var scope: CoroutineScope = createScope()

    private val lock = Any()
    private val pending = mutableListOf<QueuedTask>()

    private fun createScope(): CoroutineScope {
        // A given handler replaces the logging one, so the context always holds exactly one
        // exception handler.
        val context: CoroutineContext = if (exceptionHandler != null) {
            SupervisorJob().plus(dispatcher).plus(exceptionHandler)
        } else {
            SupervisorJob()
                .plus(dispatcher)
                .plus(LoggingExceptionHandler(CoroutineExceptionHandler.Key))
        }

        return CoroutineScope(context)
    }

    fun enqueueTask(task: SuspendTask) {
        val item = SuspendTaskEntry(task)
        synchronized(lock) {
            pending.add(item)
        }
    }

    fun enqueueCallback(callback: () -> Unit) {
        val item = CallbackTask(callback)
        synchronized(lock) {
            pending.add(item)
        }
    }

    fun runPending() {
        val currentScope = scope

        synchronized(lock) {
            // Iterates a copy so that removeAt(0) on the live list leaves the loop intact; enqueue
            // calls from other threads wait on the lock until the run ends.
            pending.toList().forEach { queued ->
                when (queued) {
                    is CallbackTask -> queued.callback()
                    is SuspendTaskEntry -> {
                        // Blocks the calling thread until the task finishes; the scope's Job in
                        // this context makes the run a child of the SupervisorJob.
                        runBlocking(currentScope.coroutineContext) {
                            queued.task()
                        }
                    }
                }
                pending.removeAt(0)
            }
            // Each task leaves the queue once it completes; if one throws, it and the tasks after
            // it stay queued for the next call.
            pending.clear()
        }
    }

    companion object {
        @Volatile
        var fallbackHandler: ((Throwable) -> Unit)? = null

        @JvmStatic
        fun asyncIn(f: TaskScheduler, block: AsyncBlock): Deferred<Unit> {
            // Under the SupervisorJob a failure stays in the Deferred until awaited instead of
            // cancelling the scope.
            return f.scope.async(
                context = EmptyCoroutineContext,
                start = CoroutineStart.DEFAULT,
                block = block
            )
        }

        @JvmStatic
        fun launchIn(
            f: TaskScheduler,
            dispatcher: CoroutineDispatcher? = null,
            function: suspend CoroutineScope.() -> Unit
        ): Job {
            return f.scope.launch(
                context = dispatcher ?: EmptyCoroutineContext,
                start = CoroutineStart.DEFAULT,
                block = function
            )
        }
    }
}
