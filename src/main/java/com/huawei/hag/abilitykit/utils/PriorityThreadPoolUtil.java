package com.huawei.hag.abilitykit.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on one shared thread pool that keeps waiting tasks in a priority queue, so
 * PriorityRunnable ordering decides which queued task starts next.
 */
public class PriorityThreadPoolUtil {
    private static final String TAG = "PriorityThreadPoolUtil";

    /**
     * Threadpool
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_THREAD_NUM = CPU_COUNT + 1;
    /**
     * With 4 processors this gives 5 core and 9 maximum threads; ThreadPoolExecutor adds threads
     * past the core count only when a queue offer fails, and an unbounded queue does not refuse
     * offers.
     */
    private static final int MAX_THREAD_NUM = 2 * CPU_COUNT + 1;
    private static final long THREAD_KEEP_ALIVE_TIME = 60L;
    private static final PriorityBlockingQueue<Runnable> PRIORITY_DEQUE = new PriorityBlockingQueue<>();
    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_THREAD_NUM,
            MAX_THREAD_NUM, THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS, PRIORITY_DEQUE);
    private PriorityThreadPoolUtil() {
    }

    /**
     * Execute
     */
    public static void executor(Runnable runnable) {
        // Null tasks are dropped silently instead of being handed to the executor.
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }
}
