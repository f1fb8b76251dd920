package com.huawei.hiaction.sdk;

import app.log.Logger;

/**
 * The action SDK's log: hands on to the app's Logger.
 */
final class LogX {
    private LogX() {
    }

    static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
