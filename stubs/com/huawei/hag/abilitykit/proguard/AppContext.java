package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;

/**
 * Stand-in for the HAG card kit SDK's context holder (a class of the SDK that the tree lacks): the kit's context and threads: the caller's context that the kit's entry points store, the
 * main thread that views are touched on, and the background threads of callbacks and tasks.
 */
public final class AppContext {
    /**
     * Set by KitSdkManager from its caller's context.
     */
    public static Context context;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppContext() {
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Runs the task at once when on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Posts the task to the main thread, also when already on it.
     */
    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    /**
     * Runs the task on the kit's background handler thread.
     */
    public static void postTask(Runnable task) {
        BackgroundHandler.HANDLER.post(task);
    }

    /**
     * Runs the task on the kit's thread pool.
     */
    public static void execute(Runnable task) {
        PriorityThreadPoolUtil.executor(task);
    }
}
