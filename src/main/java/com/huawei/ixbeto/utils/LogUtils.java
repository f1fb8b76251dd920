package com.huawei.ixbeto.utils;

import app.log.Logger;

/**
 * The short log calls of the update dialogs, handed on to the app's {@link Logger}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
