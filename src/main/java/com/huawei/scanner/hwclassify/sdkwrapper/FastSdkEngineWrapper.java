/*
 * Tracks whether FastSDKEngine finished initializing through this wrapper, so that destroy tears
 * the engine down only after the initialize callback has reported completion. All reads and writes
 * of the flag happen under LOCK.
 */
package com.huawei.scanner.hwclassify.sdkwrapper;

import android.app.Application;

import com.huawei.fastengine.fastview.FastSDKEngine;

import app.log.Logger;

/**
 * FastSdkEngineWrapper wrapper for FastSDKEngine
 * 用来管理FastSDKEngine的状态
 *
 */
public class FastSdkEngineWrapper {
    private static final String TAG = "FastSdkEngineWrapper";

    /**
     * Set only by the initialize callback. If the engine was already initialized elsewhere, it
     * stays false and destroy does nothing.
     */
    private static boolean isInit = false;

    private static final Object LOCK = new Object();

    private FastSdkEngineWrapper() {
    }

    /**
     * initialize
     *
     * @param application Application
     */
    public static void initialize(Application application) {
        Logger.logInfo(TAG, "initialize");
        if (FastSDKEngine.isInitialized()) {
            Logger.logInfo(TAG, "FastSDKEngine is initialized");
            return;
        }
        try {
            // The callback may run later on another thread, so isInit is set under LOCK rather
            // than here.
            FastSDKEngine.initialize(application, result -> {
                synchronized (LOCK) {
                    isInit = true;
                    Logger.logInfo(TAG, "FastSDKEngine.initialize result: " + result);
                }
            });
        } catch (NoSuchMethodError error) {
            // Thrown when the engine lacks this initialize signature. isInit then stays false.
            Logger.error(TAG, "initialize FastSDKEngine NoSuchMethodError");
        }
    }

    /**
     * destroy
     *
     * @param application Application
     */
    public static void destroy(Application application) {
        Logger.logInfo(TAG, "destroy");
        // Checking and clearing the flag under one lock keeps two concurrent destroy calls from
        // both calling FastSDKEngine.destroy.
        synchronized (LOCK) {
            if (isInit) {
                FastSDKEngine.destroy(application);
                isInit = false;
            }
        }
    }

    public static boolean isInit() {
        synchronized (LOCK) {
            return isInit;
        }
    }
}
