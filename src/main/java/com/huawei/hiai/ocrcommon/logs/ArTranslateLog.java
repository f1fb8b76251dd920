package com.huawei.hiai.ocrcommon.logs;

import android.util.Log;

import com.huawei.hiai.pdk.utils.SystemPropertiesUtil;

/**
 * ArTranslateLog
 *
 */
public class ArTranslateLog {
    private static final int LOG_ERROR = -1;

    private static boolean sCanDLogPrint = false;

    static {
        boolean debugFlag = SystemPropertiesUtil.isDebugOn();
        boolean betaFlag = SystemPropertiesUtil.isBetaType();
        // Debug output needs both the debug and the beta flag. They are read once at class load,
        // so later property changes have no effect until the process restarts.
        if (debugFlag && betaFlag) {
            sCanDLogPrint = true;
        }
    }

    private ArTranslateLog() {
    }

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     * @return int
     */
    public static int debug(String tag, String msg) {
        if (sCanDLogPrint) {
            return Log.d(buildTag(tag), msg);
        } else {
            // Returns -1 when suppressed, which differs from the byte count Log.d returns.
            return LOG_ERROR;
        }
    }

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     * @return int
     */
    public static int info(String tag, String msg) {
        // Info, warning and error always log, whatever the debug flags.
        return Log.i(buildTag(tag), msg);
    }

    /**
     * warning
     *
     * @param tag tag
     * @param msg msg
     * @return int
     */
    public static int warning(String tag, String msg) {
        return Log.w(buildTag(tag), msg);
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     * @return int
     */
    public static int error(String tag, String msg) {
        return Log.e(buildTag(tag), msg);
    }

    /**
     * debug
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     * @return int
     */
    public static int debug(String tag, String msg, Throwable tr) {
        if (sCanDLogPrint) {
            return Log.d(buildTag(tag), msg, tr);
        } else {
            return LOG_ERROR;
        }
    }

    /**
     * info
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     * @return int
     */
    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(buildTag(tag), msg, tr);
    }

    /**
     * error
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     * @return int
     */
    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(buildTag(tag), msg, tr);
    }

    private static String buildTag(String tag) {
        // For example, a tag of GrsSdkApi becomes HwARTranslateEngine_GrsSdkApi.
        return "HwARTranslateEngine" + '_' + tag;
    }
}
