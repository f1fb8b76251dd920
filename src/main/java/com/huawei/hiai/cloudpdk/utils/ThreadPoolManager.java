/*
 * Provides one process-wide thread pool through a lazily created singleton and runs submitted
 * tasks on it. The pool keeps four core threads and queues waiting tasks in a linked blocking
 * queue created without a capacity. Threads above the core count exit after one idle minute. Every
 * thread comes from CusThreadFactory, which names it from a prefix plus a pool counter and a
 * thread counter, and logs any uncaught exception.
 */
package com.huawei.hiai.cloudpdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Pool Manager
 *
 */
public class ThreadPoolManager {
    private static final int CORE_THREAD_SIZE = 4;

    private static final int MAXIMUM_POOL_SIZE = 16;

    private static final String THREAD_POOL_NAME_PREFIX = "PDK";

    private static final int KEEP_ALIVE_TIME = 1;

    private final ExecutorService fixedExecutorService;

    /**
     * The holder class is initialized on first access, so the pool is built on the first call, and
     * JVM class-initialization locking creates it only once.
     */
    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.INSTANCE;
    }

    /**
     * Queues the task for a pool thread; it does not run on the caller's thread.
     */
    public void fixedExecute(Runnable runnable) {
        fixedExecutorService.execute(runnable);
    }

    private ThreadPoolManager() {
        fixedExecutorService = new ThreadPoolExecutor(CORE_THREAD_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.MINUTES, new LinkedBlockingQueue<>(),
                new CusThreadFactory(THREAD_POOL_NAME_PREFIX));
    }

    /**
     * ThreadPoolManagerHolder
     *
     */
    public static final class ThreadPoolManagerHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        private ThreadPoolManagerHolder() {
        }
    }

    /**
     * CusThreadFactory
     *
     */
    public static class CusThreadFactory implements ThreadFactory {
        private static final String TAG = "CusThreadFactory";

        /**
         * Static, so every new factory takes the next pool number for its prefix.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private static final String SPACING = "-";

        private final String namePrefix;

        private static final String NAME_PREFIX_THREAD = "-thread-";

        private final ThreadGroup threadGroup;

        public CusThreadFactory(String prefix) {
            SecurityManager manager = System.getSecurityManager();
            threadGroup = manager == null ? Thread.currentThread().getThreadGroup() : manager.getThreadGroup();
            // With prefix PDK, the first factory produces thread names PDK-1-thread-1,
            // PDK-1-thread-2 and so on.
            namePrefix = prefix + SPACING + POOL_NUMBER.getAndIncrement() + NAME_PREFIX_THREAD;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(threadGroup, runnable, namePrefix + threadNumber.getAndIncrement(), 0L);
            // Only the thread name is logged; the exception itself is not passed to the log.
            thread.setUncaughtExceptionHandler((t, e) -> PdkLog.e(TAG, t.getName() + " occurs exception."));
            // A new thread inherits daemon status from its creator, so this makes pool threads
            // non-daemon even when a daemon thread creates them.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }
}
