package com.huawei.scanner.basicmodule.mission;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared background thread pool.
 */
public final class BasicThreadPool {
    private static final int POOL_SIZE = 4;

    private static final BasicThreadPool INSTANCE = new BasicThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    private BasicThreadPool() {
    }

    public static BasicThreadPool getInstance() {
        return INSTANCE;
    }

    public Future<?> execute(Runnable runnable) {
        return executor.submit(runnable);
    }

    public <T> Future<T> execute(Callable<T> callable) {
        return executor.submit(callable);
    }

    /**
     * A piece of work that gives a result.
     */
    public interface Job<T> {
        T run();
    }

    /**
     * Told the result of a Job once it is done.
     */
    public interface FutureListener<T> {
        void onFutureDone(T result);
    }
}
