package com.huawei.hiai.vision.text.utils;

import android.util.Log;

import com.huawei.hiai.pdk.utils.SystemPropertiesUtil;

/**
 * log the wrapper class
 *
 */
public class ArTranslateLog {
    /**
     * The debug methods return this in place of a Log result when debug output is off.
     */
    private static final int LOG_ERROR = -1;
    private static final String TAG_PREFIX = "HwARTranslateEngine_";
    /**
     * Decided once when the class loads. Changing the properties later has no effect in the
     * running process.
     */
    private static boolean sCanDLogPrint = false;

    static {
        // Debug output needs both the debug switch and a beta build; either one alone leaves it
        // off.
        if (SystemPropertiesUtil.isDebugOn() && SystemPropertiesUtil.isBetaType()) {
            sCanDLogPrint = true;
        }
    }

    private ArTranslateLog() {
    }

    /**
     * print debug log
     *
     * @param tag tag
     * @param msg message
     *
     * @return debug log
     */
    public static int debug(String tag, String msg) {
        // Every tag gets TAG_PREFIX, so all output from this module shares one prefix.
        return sCanDLogPrint ? Log.d(TAG_PREFIX + tag, msg) : LOG_ERROR;
    }

    /**
     * print debug log
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     *
     * @return debug log
     */
    public static int debug(String tag, String message, Throwable throwable) {
        return sCanDLogPrint ? Log.d(TAG_PREFIX + tag, message, throwable) : LOG_ERROR;
    }

    /**
     * print Information level logs
     *
     * @param tag tag
     * @param msg message
     *
     * @return debug log
     */
    public static int info(String tag, String msg) {
        // Info, warning and error levels always print, whatever the debug switch.
        return Log.i(TAG_PREFIX + tag, msg);
    }

    /**
     * print Information level logs
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     *
     * @return debug log
     */
    public static int info(String tag, String message, Throwable throwable) {
        return Log.i(TAG_PREFIX + tag, message, throwable);
    }

    /**
     * print WARNING level logs
     *
     * @param tag tag
     * @param msg message
     *
     * @return debug log
     */
    public static int warning(String tag, String msg) {
        return Log.w(TAG_PREFIX + tag, msg);
    }

    /**
     * print ERROR level logs
     *
     * @param tag tag
     * @param msg message
     *
     * @return debug log
     */
    public static int error(String tag, String msg) {
        return Log.e(TAG_PREFIX + tag, msg);
    }

    /**
     * print ERROR level logs
     *
     * @param tag tag
     * @param message message
     * @param throwable throwable
     *
     * @return debug log
     */
    public static int error(String tag, String message, Throwable throwable) {
        return Log.e(TAG_PREFIX + tag, message, throwable);
    }
}
