/*
 * Creates an ExecutorService through ExecutorFactory, passing 2 and the pool's singleton thread
 * factory, queue provider and rejection policy.
 */
package com.fenrerix.dao4.executor;

import com.fenrerix.concurrent.executor.ExecutorFactory;

import java.util.concurrent.ExecutorService;

public abstract class ExecutorProvider {

    public static ExecutorService createExecutor() {
        return ExecutorFactory.newExecutor(2, PoolThreadFactory.INSTANCE, PoolQueueProvider.INSTANCE, PoolRejectionPolicy.INSTANCE);
    }
}
