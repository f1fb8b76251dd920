/*
 * Hands out one shared fixed pool of five worker threads; the nested holder class creates the pool
 * on the first call to getThreadPool, relying on class initialization for one-time, thread-safe
 * setup.
 */
package com.huawei.hitouch.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool
 *
 */
public class ThreadPool {

    private static final int MAX_THREAD_COUNT = 5;

    public static ExecutorService getThreadPool() {
        return ExecutorServiceInstance.FIXED_THREADPOOL;
    }

    /**
     * The thread pool instance, singleton
     */
    static final class ExecutorServiceInstance {
        // not instantiable
        private ExecutorServiceInstance() {
        }

        static final ExecutorService FIXED_THREADPOOL = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
    }
}
