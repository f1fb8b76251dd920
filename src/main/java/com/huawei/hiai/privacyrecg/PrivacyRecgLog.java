package com.huawei.hiai.privacyrecg;

import android.util.Log;

import com.huawei.hiai.pdk.utils.SystemPropertiesUtil;

/**
 * PrivacyRecgLog
 *
 */
public class PrivacyRecgLog {
    /**
     * Same prefix as ArTranslateLog, so lines from both classes share one tag family in logcat.
     */
    private static final String TAG = "HwARTranslateEngine_";

    private static final int LOG_ERROR = -1;

    /**
     * whether debug level logs are printed
     */
    private static boolean sCanDLogPrint = false;


    static {
        // Debug logs are enabled only when both properties hold. They are read once at class load,
        // so a later change has no effect until the process restarts.
        if (SystemPropertiesUtil.isDebugOn() && SystemPropertiesUtil.isBetaType()) {
            sCanDLogPrint = true;
        }
    }

    /**
     * Not instantiable; every member is static.
     */
    private PrivacyRecgLog() {
    }

    /**
     * effect : print debug level log
     *
     * @param tag       tag of the Log
     * @param msg       the msg Need print
     * @return int value of result
     */
    public static int debug(String tag, String msg) {
        if (sCanDLogPrint) {
            return Log.d(TAG + tag, msg);
        }
        // LOG_ERROR is returned when debug logging is off, so callers can tell that no line was
        // written.
        return LOG_ERROR;
    }

    /**
     * effect : print debug level log
     *
     * @param tag       tag of the Log
     * @param msg       the msg Need print
     * @param throwable error
     * @return int value of result
     */
    public static int debug(String tag, String msg, Throwable throwable) {
        if (sCanDLogPrint) {
            return Log.d(TAG + tag, msg, throwable);
        }
        // Same gate as the two-argument debug; the throwable is dropped when debug logging is off.
        return LOG_ERROR;
    }

    /**
     * effect : print info level log
     *
     * @param tag       tag of the Log
     * @param msg       the msg Need print
     * @return int value of result
     */
    public static int info(String tag, String msg) {
        return Log.i(TAG + tag, msg);
    }

    /**
     * effect : print info level log
     *
     * @param tag       tag of the Log
     * @param msg       the msg Need print
     * @param throwable error
     * @return int value of result
     */
    public static int info(String tag, String msg, Throwable throwable) {
        return Log.i(TAG + tag, msg, throwable);
    }



    /**
     * effect : print warning level log
     *
     * @param tag tag of the Log
     * @param msg the msg Need print
     * @return int value of result
     */
    public static int warning(String tag, String msg) {
        return Log.w(TAG + tag, msg);
    }


    /**
     * effect : print error level log
     *
     * @param tag tag of the Log
     * @param msg the msg Need print
     * @return int value of result
     */
    public static int error(String tag, String msg) {
        return Log.e(TAG + tag, msg);
    }

    /**
     * effect : print error msg level log
     *
     * @param tag       tag of the Log
     * @param msg       the msg Need print
     * @param throwable error
     * @return int value of result
     */
    public static int error(String tag, String msg, Throwable throwable) {
        return Log.e(TAG + tag, msg, throwable);
    }
}
