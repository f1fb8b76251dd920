/*
 * Runs background tasks on one pool held in the companion and shared by every instance. The pool
 * is sized from the processor count: with 8 processors it has 9 core threads and a maximum of 17.
 */
package com.huawei.scanner.basicmodule.util.basic

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolUtil {

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    companion object {
        private const val KEEP_ALIVE = 1
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1

        /**
         * With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of starting
         * threads beyond the core size.
         */
        private val executor = ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE.toLong(),
                TimeUnit.SECONDS, LinkedBlockingQueue(), Executors.defaultThreadFactory(),
                ThreadPoolExecutor.AbortPolicy())
    }
}
