package com.huawei.scanner.basicmodule.mission;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs submitted jobs one at a time, in order, off the caller's thread, and hands each result to
 * its listener.
 */
public final class BasicJobLimiter {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> Future<T> submit(BasicThreadPool.Job<T> job, BasicThreadPool.FutureListener<T> listener) {
        return executor.submit(() -> {
            T result = job.run();
            if (listener != null) {
                listener.onFutureDone(result);
            }
            return result;
        });
    }
}
