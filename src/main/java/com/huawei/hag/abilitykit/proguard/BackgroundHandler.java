/*
 * Runs queued work off the main thread: loading the class starts one HandlerThread, and HANDLER
 * posts each task to its looper, so tasks run one at a time.
 */
package com.huawei.hag.abilitykit.proguard;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    private static final String THREAD_NAME = "FaHandlerThreadUtil";

    public static Handler HANDLER;

    static {
        HandlerThread handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        HANDLER = new Handler(handlerThread.getLooper());
    }
}
