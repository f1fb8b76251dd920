/*
 * Hands every caller the same executor held by ThreadPoolConfig.
 */
package com.huawei.hitouch.central.util;

import java.util.concurrent.ExecutorService;

public class ThreadPool {
    /**
     * get thread pool.
     */
    public static ExecutorService getThreadPool() {
        return ThreadPoolConfig.FIXED_THREADPOOL;
    }
}
